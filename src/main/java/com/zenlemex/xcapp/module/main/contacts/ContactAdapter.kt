/*
 * ListAdapter for the list of people, where each row binds a ContactBean through item_contact.
 * Diffing uses the shared default DiffUtil callback. Each bound row stores its bean in the view
 * tag and forwards clicks, with the current adapter position and the row view, to a listener set
 * from outside.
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
import com.zenlemex.xcapp.databinding.ItemContactBinding
import com.zenlemex.xcapp.model.ContactBean

/**
 * @desc 通讯录的人员列表（item_contact）；条目 View 的 tag 为该人员
 */
class ContactAdapter(private val context: Context) : ListAdapter<ContactBean, ContactAdapter.Holder>(getDefaultDiff()) {

    /**
     * Null until setOnItemClickListener is called; clicks made before that are ignored.
     */
    private var onItemClick: ((Int, View) -> Unit)? = null

    fun setOnItemClickListener(listener: (Int, View) -> Unit) {
        onItemClick = listener
    }

    /**
     * Inflates with the adapter's own context, and attachToRoot is false, as RecyclerView
     * requires.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_contact, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = getItem(position)
        holder.binding.setContactBean(bean)
        // Applies the binding now instead of on the next frame, so a recycled row never shows the
        // previous person's data.
        holder.binding.executePendingBindings()
        // The tag lets a click handler read the person straight from the clicked view.
        holder.itemView.tag = bean
        // The position is read at click time, since the bound position can go stale after list
        // updates. It can be NO_POSITION (-1) if the row was removed.
        holder.itemView.setOnClickListener { onItemClick?.invoke(holder.bindingAdapterPosition, it) }
    }

    class Holder(val binding: ItemContactBinding) : RecyclerView.ViewHolder(binding.root)
}
