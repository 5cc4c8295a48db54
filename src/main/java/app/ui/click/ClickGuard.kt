/*
 * Single last-click timestamp shared by all callers, kept volatile across threads.
 */
package app.ui.click

/**
 * @desc 全局点击时间（防重复点击共用一个窗口）
 */
object ClickGuard {
    @Volatile
    var lastClickTime: Long = 0L
}
