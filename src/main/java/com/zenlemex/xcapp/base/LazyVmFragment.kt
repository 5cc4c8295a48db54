/*
 * isLazyLoaded is set only after lazyInit returns, so an exception leaves it false. markLazyLoaded
 * lets subclasses force a reload.
 */
package com.zenlemex.xcapp.base

/**
 * @desc 懒加载 Fragment：首次可见（onResume 且未隐藏）时调用一次 [lazyInit]
 */
abstract class LazyVmFragment : BaseFragment() {

    var isLazyLoaded = false
        private set

    abstract fun lazyInit()

    fun markLazyLoaded(loaded: Boolean) {
        isLazyLoaded = loaded
    }

    override fun onResume() {
        super.onResume()
        if (!isLazyLoaded && !isHidden) {
            lazyInit()
            markLazyLoaded(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 视图重建后需要重新加载
        markLazyLoaded(false)
    }
}
