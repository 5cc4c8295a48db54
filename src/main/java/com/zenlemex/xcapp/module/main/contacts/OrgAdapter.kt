/*
 * ListAdapter for one level of units or departments, where each row binds a DepartmentBean through
 * item_org. Rows use the shared default diff. After binding, each row keeps its department in the
 * view tag and reports clicks to an optional listener with the live adapter position.
 */
package com.zenlemex.xcapp.module.main.contacts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.common.ext.getDefaultDiff
import com.zenlemex.xcapp.databinding.ItemOrgBinding
import com.zenlemex.xcapp.model.OrganizationRespBean

/**
 * @desc 通讯录的单位/部门列表（item_org）；条目 View 的 tag 为该部门
 */
class OrgAdapter(private val context: Context) :
    ListAdapter<OrganizationRespBean.DepartmentBean, OrgAdapter.Holder>(getDefaultDiff()) {

    /**
     * Clicks are dropped while this is null.
     */
    private var onItemClick: ((Int, View) -> Unit)? = null

    fun setOnItemClickListener(listener: (Int, View) -> Unit) {
        onItemClick = listener
    }

    /**
     * attachToRoot is false so that RecyclerView can add the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_org, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = getItem(position)
        holder.binding.setDepartment(bean)
        // Forces the binding immediately, so a reused row shows the new department at once.
        holder.binding.executePendingBindings()
        // The click handler can read the department from the view tag without looking up the
        // position.
        holder.itemView.tag = bean
        // bindingAdapterPosition is read when the click happens, since a captured position can go
        // stale. It is NO_POSITION (-1) for a removed row.
        holder.itemView.setOnClickListener { onItemClick?.invoke(holder.bindingAdapterPosition, it) }
    }

    class Holder(val binding: ItemOrgBinding) : RecyclerView.ViewHolder(binding.root)
}
