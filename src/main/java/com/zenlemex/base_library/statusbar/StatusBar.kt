/*
 * Sets the status bar color and text tone of the activity that hosts a fragment. Each Config call
 * goes straight to the helper, so nothing is stored or applied later.
 */
package com.zenlemex.base_library.statusbar

import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import app.statusbar.StatusBarHelper

/**
 * @desc 页面状态栏：颜色与深色文字（浅色状态栏），设置即生效
 * - 由 [StatusBarHelper] 作用到宿主 Activity 的窗口
 */
class StatusBar private constructor(private val helper: StatusBarHelper) {

    val config = Config()

    inner class Config {
        fun setColor(@ColorInt color: Int) {
            helper.setStatusBarColor(color)
        }

        /** true：深色文字与图标（浅色状态栏） */
        fun setDark(dark: Boolean) {
            helper.setLightStatusBar(dark)
        }
    }

    companion object {
        /**
         * requireActivity throws if the fragment is not attached to an activity.
         */
        fun of(fragment: Fragment) = StatusBar(StatusBarHelper(fragment.requireActivity()))
    }
}
