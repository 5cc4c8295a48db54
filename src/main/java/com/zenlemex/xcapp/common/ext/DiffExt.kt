/*
 * Builds a DiffUtil item callback where items match by equals, and matched items are never treated
 * as changed.
 */
package com.zenlemex.xcapp.common.ext

import androidx.recyclerview.widget.DiffUtil

fun <T : Any> getDefaultDiff(): DiffUtil.ItemCallback<T> = object : DiffUtil.ItemCallback<T>() {

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = true
}
