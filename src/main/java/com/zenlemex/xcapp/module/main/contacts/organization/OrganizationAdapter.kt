/*
 * Shows an organization tree in a RecyclerView on top of TreeRecyclerAdapter, which receives the
 * nodes and default expand level. Each row is the shared radio-item layout with its checkbox
 * hidden, showing the node title and an expand or collapse icon that branch rows get and leaf rows
 * don't.
 */
package com.zenlemex.xcapp.module.main.contacts.organization

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.core.common.widget.tree.model.OrganizationItem
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.common.customview.treelistview.treelist.TreeRecyclerAdapter

/**
 * @desc 组织架构树：有子节点的行显示展开/收起图标，点击行展开或收起
 */
class OrganizationAdapter(
    context: Context,
    nodes: List<OrganizationItem<Any>>,
    defaultExpandLevel: Int,
    private val iconExpand: Int,
    private val iconNoExpand: Int
) : TreeRecyclerAdapter(context, nodes, defaultExpandLevel, -1, -1) {

    /**
     * The shared row layout carries a checkbox that this tree doesn't use, so it is hidden. The
     * holder is a bare anonymous ViewHolder, so bindItemView looks its views up on every bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_item_radio, parent, false)
        view.findViewById<CheckBox>(R.id.checkbox).visibility = View.GONE
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun bindItemView(item: OrganizationItem<*>, holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.title).text = item.title
        holder.itemView.findViewById<ImageView>(R.id.icon).apply {
            // A leaf's icon is INVISIBLE rather than GONE, so it still takes up space and leaf
            // titles line up with branch titles.
            if (item.isLeaf) {
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
                // An expanded node shows iconExpand and a collapsed one shows iconNoExpand.
                setImageResource(if (item.expanded) iconExpand else iconNoExpand)
            }
        }
    }
}
