/*
 * Shows the organization structure as an expandable tree list. initView builds an
 * OrganizationAdapter over an empty list, adds 16dp-inset dividers and attaches it to
 * rvOrganization; loadData then asks OrganizationVM to fetch departments. When orgDeptData emits,
 * the observer flattens the nested department tree into a parent-linked node list and hands it to
 * the adapter. Because the adapter is only reached through a null-safe call, an emission that
 * arrives before initView has run is dropped.
 */
package com.zenlemex.xcapp.module.main.contacts.organization

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import app.util.ext.dp2px
import app.util.ext.initToolbar
import app.organization.node.OrganizationNodeMapper
import com.zenlemex.base_library.base.DataBindingConfig
import com.zenlemex.xcapp.BR
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.base.BaseFragment
import com.zenlemex.xcapp.common.customview.CusDividerItemDecoration
import app.base.core.common.widget.tree.model.OrganizationItem as Node
import com.zenlemex.xcapp.model.OrganizationRespBean
import kotlinx.android.synthetic.main.fragment_organization.*

class OrganizationFragment : BaseFragment() {
    private lateinit var organizationVM: OrganizationVM
    private var orgDeptList: MutableList<Node<Any>> = ArrayList()
    private var adapter: OrganizationAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_organization
    override fun initViewModel() {
        organizationVM = getViewModel(OrganizationVM::class.java)
    }

    override fun observe() {
        organizationVM.orgDeptData.observe(this, Observer {
            // Top-level departments get the parent id "-1", so their children point back to real
            // department ids.
            adapter?.addRootNodes(getNodeList(it,"-1"),1)
        })
    }

    // Flattens the tree depth-first, so each node is followed by all its descendants and carries
    // its parent's id.
    private fun getNodeList(dataList:List<OrganizationRespBean.DepartmentBean>?, pid: String?): MutableList<Node<Any>> {
        val nodeList = java.util.ArrayList<Node<Any>>()

        // A null or empty list yields an empty result, which also ends the recursion at leaf
        // departments.
        if (dataList.isNullOrEmpty()){
            return nodeList
        }
        for (ele in dataList) {
            val node: Node<Any> =
                Node(
                    ele.id, pid, ele.name
                )
            nodeList.add(node)
            // Example: A with child B, followed by sibling C, gives [A(pid "-1"), B(pid A.id),
            // C(pid "-1")].
            if (!ele.childsNode.isNullOrEmpty()) {
                //获得子节点，递归获得父节点和子节点集合，添加到总的集合
                val list = getNodeList(ele.childsNode, ele.id)
                nodeList.addAll(list)
            }
        }
     return nodeList
    }


    override fun initView() {
        toolbar.initToolbar(mActivity, "组织架构") {
            nav().navigateUp()
        }


        // orgDeptList stays empty here; nodes only reach the adapter later through addRootNodes in
        // the observer.
        OrganizationAdapter(mActivity,orgDeptList,0,R.mipmap.ic_arrow,R.mipmap.ic_arrow_down).apply {
            adapter=this
            rvOrganization.adapter=this
            setClickListener(OrganizationNodeMapper)
        }
        CusDividerItemDecoration(mActivity,DividerItemDecoration.VERTICAL).apply {
            setLeftPadding(dp2px(16f))
            setRightPadding(dp2px(16f))
            rvOrganization.addItemDecoration(this)
        }

    }

    override fun loadData() {
        organizationVM.loadOrgDept()
    }

    // initView must run before loadData so that the adapter exists when the fetched data is
    // delivered.
    override fun init(savedInstanceState: Bundle?) {
            initView()
            loadData()
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // The ViewModel is exposed to the layout under BR.vm.
        return DataBindingConfig(R.layout.fragment_organization, organizationVM).apply {
            addBindingParam(
                BR.vm,
                organizationVM
            )
        }
    }
}
