/*
 * Shows a contacts directory as a drill-down through organisation units. With no arguments the
 * fragment is the root: it loads the top-level departments and offers pull-to-refresh. With a
 * "bean" argument it shows either sub-departments (type "ORG") or the people in a department. The
 * view model's LiveData fills the adapters. Tapping a department navigates to a new screen
 * carrying that bean, and tapping a person opens a contact dialog that can hand the number to the
 * dialer.
 */
package com.zenlemex.xcapp.module.main.contacts

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View

import androidx.lifecycle.Observer

import com.zenlemex.base_library.base.DataBindingConfig
import com.zenlemex.xcapp.BR
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.base.LazyVmFragment
import com.zenlemex.xcapp.model.ContactBean
import com.zenlemex.xcapp.model.OrganizationRespBean
import com.zenlemex.xcapp.model.request.OrgDeptRequestBody
import com.zenlemex.xcapp.model.request.PersonRequestBody

import app.ui.main.list.ConfirmClickListener
import app.ui.main.list.ContactDialog
import app.ui.main.list.ContactsRefreshListener

import app.util.ext.initToolbar
import app.util.ext.navigateTo

import kotlinx.android.synthetic.main.fragment_contacts.*

class ContactsFragment : LazyVmFragment() {

    // Set in initViewModel; the data binding config and the observers both read it, so reading it
    // before that assignment throws.
    lateinit var contactsVm: ContactsVM

    /** 用户点击进入到的科室对象(为null时说明是根部了) */
    private var department: OrganizationRespBean.DepartmentBean? = null
    // Used by the root screen and by every "ORG" child screen; created on first access.
    val orgAdapter by lazy { OrgAdapter(hostActivity()) }
    private val contactAdapter by lazy { ContactAdapter(hostActivity()) }

    override fun getLayoutId() = R.layout.fragment_contacts
    // The same view model serves as the binding's owner and as the layout variable BR.vm.
    override fun getDataBindingConfig() =
        DataBindingConfig(R.layout.fragment_contacts, contactsVm).apply { addBindingParam(BR.vm, contactsVm) }

    override fun initViewModel() {
        contactsVm = getViewModel(ContactsVM::class.java)
    }

    override fun observe() {
        // Errors only stop the refresh spinner; the list already shown stays as it was.
        contactsVm.errorLiveData.observe(this, Observer {
            //停止刷新
            if (srlContainer.isRefreshing) {
                srlContainer.isRefreshing = false
            }
        })

        contactsVm.deptListLiveData.observe(this, Observer {
            //停止刷新
            if (srlContainer.isRefreshing) {
                srlContainer.isRefreshing = false
            }
            refreshDept(it)
        })

        // Does not touch the spinner, because person screens disable pull-to-refresh.
        contactsVm.personListLiveData.observe(this, Observer {
            refreshContact(it)
        })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Runs lazyInit at most once, the first time the fragment is shown while its view exists;
        // markLazyLoaded(true) blocks later repeats.
        if (!isLazyLoaded && !isHidden && view != null) {
            lazyInit()
            markLazyLoaded(true)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun lazyInit() {
        if (arguments == null) {
            //根部
            toolbar.run {
                val context = hostContext()
                val preferences = PreferenceManager.getDefaultSharedPreferences(context)
                val defaultColor = context.resources.getColor(R.color.colorPrimary)
                // For example, a saved 0x80FF0000 (alpha 128) falls back to colorPrimary, while
                // 0xFFFF0000 is used as it is.
                val savedColor = preferences.getInt("color", defaultColor)
                //保存的颜色为0或完全不透明时才使用，否则用默认色
                setBackgroundColor(if (savedColor == 0 || Color.alpha(savedColor) == 255) savedColor else defaultColor)
                title = "通讯录"

                initOrgAdapter()
                //设置下拉刷新进度背景色
                srlContainer.setProgressBackgroundColorSchemeColor(hostContext().resources.getColor(R.color.colorPrimary))
                //设置下拉刷新动画颜色
                srlContainer.setColorSchemeColors(Color.WHITE)

                srlContainer.setOnRefreshListener(ContactsRefreshListener(this@ContactsFragment))
                // The spinner is turned on before the request, so the error or department observer
                // can turn it off when the answer arrives.
                srlContainer.isRefreshing = true
                // A body built with no id asks for the top-level units.
                contactsVm.getOrgDepartments(OrgDeptRequestBody())
            }
        } else {
            //不是根部
            srlContainer.isEnabled = false
            // Arguments are read only when init has not already restored the department from the
            // view model.
            if (department == null)
                department = requireArguments().getSerializable("bean") as OrganizationRespBean.DepartmentBean?

            department?.run {
                // Keeping it in the view model lets init hand it back when the view is recreated.
                contactsVm.currentDepartment = this    //此时就保存了是谁被点击了
                //不是根部就要有回退按钮
                toolbar.initToolbar(hostContext(), name) {
                    navController().navigateUp()
                }

                // "ORG" units list further sub-departments; any other type lists the people in
                // that department.
                if (type == "ORG") {
                    initOrgAdapter()
                    contactsVm.getOrgDepartments(OrgDeptRequestBody(id))
                } else {
                    rvContactList.adapter = contactAdapter
                    contactAdapter.setOnItemClickListener { _, v ->
                        val bean = v.tag as ContactBean
                        val dialog = ContactDialog(hostContext())
                        val callMobile = bean.mobile
                        dialog.binding.tvName.text = bean.name
                        // A null mobile shows an empty phone field, which then turns the button
                        // below into a plain confirm.
                        dialog.binding.tvPhone.text = callMobile ?: ""
                        dialog.binding.tvDepartment.text = bean.deptName
                        dialog.binding.tvOrg.text = bean.orgName
                        // Does nothing when mobile is null, so no dial intent is sent for contacts
                        // without a number.
                        fun call() {
                            bean.mobile?.run {
                                jumpToDial(this)
                            }
                        }
                        dialog.binding.tvCall.run {
                            if (dialog.binding.tvPhone.text.isEmpty()) {
                                text = "确定"
                            } else {
                                text = "呼叫"
                            }
                            setOnClickListener(ConfirmClickListener(dialog, ::call))
                        }
                        dialog.show()
                    }

                    // Sends the type in lower case together with the id; the name goes along as a
                    // separate argument.
                    contactsVm.getPersonsInDept(PersonRequestBody(type!!.toLowerCase(), id), name)
                }
            }
        }
    }

    /*
    设置选择单位列表
     */
    private fun initOrgAdapter() {
        rvContactList.adapter = orgAdapter
        orgAdapter.setOnItemClickListener { _, v ->
            val bean = v.tag as OrganizationRespBean.DepartmentBean
            // The root pushes another contactsFragment, while deeper levels use
            // contactsChildFragment. Both pass the tapped bean under "bean", which lazyInit reads
            // back.
            if (arguments == null) {
                //根
                navController().navigateTo(R.id.contactsFragment,
                    Bundle().apply {
                        putSerializable("bean", bean)
                    }
                )
            } else {
                //不是根
                navController().navigateTo(R.id.contactsChildFragment,
                    Bundle().apply {
                        putSerializable("bean", bean)
                    }
                )
            }
        }
    }

    /*
    刷新科室的内容
     */
    private fun refreshDept(list: List<OrganizationRespBean.DepartmentBean>) {
        // An empty result shows the no-data hint and empties the list.
        if (list.isEmpty()) {
            tvNoData.visibility = View.VISIBLE
            orgAdapter.submitList(list)
        } else {
            // Both branches submit the list; only the visibility of the no-data hint differs.
            tvNoData.visibility = View.GONE
            orgAdapter.submitList(list)
        }
    }

    /*
    刷新通讯录的内容
     */
    private fun refreshContact(list: List<ContactBean>) {
        // Follows the same pattern as refreshDept and shares the same tvNoData view.
        if (list.isEmpty()) {
            tvNoData.visibility = View.VISIBLE
            contactAdapter.submitList(list)
        } else {
            tvNoData.visibility = View.GONE
            contactAdapter.submitList(list)
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        // Restores the department that was tapped earlier, so that lazyInit does not fall back to
        // the arguments.
        department = contactsVm.currentDepartment
    }

    // ACTION_DIAL with a "tel:" URI, such as "tel:12345", opens the dialer with the number filled
    // in.
    private fun jumpToDial(phoneNumber: String) {
        val intent =
            Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))/* 拨打电话后，由用户决定是否真的拨打出去 */
        //提供号码拨打电话的界面
        //Intent.ACTION_CALL_PRIVILEGED: 直接拨打本地
        hostContext().startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
