/*
 * Installs a FragmentStateAdapter tied to the host fragment that serves pages from the given list,
 * and returns the pager for chaining.
 */
package com.zenlemex.base_library.common

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

/**
 * @desc ViewPager2 承载一组 Fragment（页面由宿主 fragment 的 childFragmentManager 管理）
 */
fun ViewPager2.initFragment(fragment: Fragment, fragments: List<Fragment>): ViewPager2 {
    adapter = object : FragmentStateAdapter(fragment) {
        // Page count and page content are read straight from the list on each call.
        override fun getItemCount() = fragments.size
        override fun createFragment(position: Int) = fragments[position]
    }
    return this
}
