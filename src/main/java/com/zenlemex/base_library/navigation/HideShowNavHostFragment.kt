/*
 * Navigation host whose navigator opens a page by hiding the current one and adding the new one in
 * a single transaction, instead of replacing it. The navigator keeps destination ids in backStack
 * and tags each fragment "depth-id", so the entry to pop can be named without holding fragment
 * references. Popping reverses that named transaction through the FragmentManager, and only the id
 * list is kept across state saving.
 */
package com.zenlemex.base_library.navigation

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.R

/**
 * @desc 导航宿主：进入新页面时隐藏（而不是替换）当前页面，下层页面保留视图与状态，仍是活动的观察者，
 * 并收到 onHiddenChanged；返回时移除上层页面、重新显示下层页面
 */
class HideShowNavHostFragment : NavHostFragment() {

    /**
     * Uses this host's own view id as the container, or the navigation library's default container
     * id when the fragment has none.
     */
    override fun createFragmentNavigator(): Navigator<out FragmentNavigator.Destination> =
        HideShowFragmentNavigator(requireContext(), childFragmentManager,
            if (id != 0 && id != View.NO_ID) id else R.id.nav_host_fragment_container)
}

/** 图中 fragment 目的地的导航器：hide + add 入栈，出栈由 FragmentManager 回退该事务 */
@Navigator.Name("fragment")
class HideShowFragmentNavigator(
    private val context: Context,
    private val manager: FragmentManager,
    private val containerId: Int
) : Navigator<FragmentNavigator.Destination>() {

    private val backStack = ArrayDeque<Int>()

    /**
     * The fragment from the last navigate. commit is asynchronous, so findFragmentByTag may not
     * find it yet. It is cleared on pop, after which the page below is found by its tag.
     */
    private var top: Fragment? = null

    override fun createDestination() = FragmentNavigator.Destination(this)

    override fun navigate(
        destination: FragmentNavigator.Destination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Extras?
    ): NavDestination? {
        // After state is saved a commit would fail, so navigation is refused and null returned.
        if (manager.isStateSaved) return null
        // A class name starting with "." is relative to the app package.
        val className = destination.className.let { if (it.startsWith(".")) context.packageName + it else it }
        val fragment = manager.fragmentFactory.instantiate(context.classLoader, className)
        fragment.arguments = args
        val ft = manager.beginTransaction()
        // 当前页：刚提交（可能尚未执行）的页面，或按标签找到的栈顶页面
        (top ?: backStack.lastOrNull()?.let { manager.findFragmentByTag(name(backStack.size, it)) })?.let { ft.hide(it) }
        // The tag is computed before the push, so afterwards it equals name(backStack.size,
        // backStack.last()), which popBackStack relies on. Example: on an empty stack, id 7 gets
        // tag "1-7" and no back-stack entry. A following id 9 hides it, gets "2-9", and adds a
        // back-stack entry named "2-9".
        val tag = name(backStack.size + 1, destination.id)
        ft.add(containerId, fragment, tag).setPrimaryNavigationFragment(fragment)
        // 起始页不入栈
        if (backStack.isNotEmpty()) ft.addToBackStack(tag)
        // Reordering lets the FragmentManager run the hide and the add together as one optimized
        // operation.
        ft.setReorderingAllowed(true).commit()
        backStack.addLast(destination.id)
        top = fragment
        return destination
    }

    override fun popBackStack(): Boolean {
        if (backStack.isEmpty() || manager.isStateSaved) return false
        // Pops the transaction named after the top entry, plus anything above it. This removes the
        // page and shows the one it hid: popping from [7, 9] undoes "2-9" and shows "1-7" again.
        manager.popBackStack(name(backStack.size, backStack.last()), FragmentManager.POP_BACK_STACK_INCLUSIVE)
        backStack.removeLast()
        top = null
        return true
    }

    /**
     * Only destination ids are saved. top is not restored, so after a restore the current page is
     * looked up by its tag.
     */
    override fun onSaveState() = Bundle().apply { putIntArray(KEY_BACK_STACK, backStack.toIntArray()) }

    override fun onRestoreState(savedState: Bundle) {
        savedState.getIntArray(KEY_BACK_STACK)?.let { backStack.clear(); backStack.addAll(it.toList()) }
    }

    private fun name(size: Int, id: Int) = "$size-$id"

    private companion object {
        const val KEY_BACK_STACK = "hide-show-navigator:backStackIds"
    }
}
