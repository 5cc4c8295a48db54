/*
 * Adds two lazily created shared view models to the base fragment and sets the status bar colour
 * from a saved preference. A saved colour is used only when it is zero or fully opaque; otherwise
 * the primary colour is used.
 */
package com.zenlemex.xcapp.base

import android.graphics.Color
import android.preference.PreferenceManager
import com.zenlemex.base_library.base.BaseVmFragment
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.module.app.AppViewModel
import com.zenlemex.xcapp.module.app.EventViewModel
import com.zenlemex.base_library.statusbar.StatusBar
import app.util.ext.obtainAppViewModel

/**
 * @desc 项目基类 Fragment
 */
abstract class BaseFragment: BaseVmFragment() {

    val appViewModel: AppViewModel by lazy { obtainAppViewModel() }

    val eventViewModel: EventViewModel by lazy {
        // Taken from the application-level provider, so fragments share one EventViewModel rather
        // than each getting its own.
        BaseVMApp.instance.getAppViewModelProvider().get(EventViewModel::class.java)
    }

    override fun setStatusColor() {
        val helper = StatusBar.of(this)
        val context = hostContext
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val defaultColor = context.resources.getColor(R.color.colorPrimary)
        // Falls back to the app bar color, under the light text below, when no "color" preference
        // has been saved.
        val savedColor = prefs.getInt("color", defaultColor)
        // 仅使用 0 或完全不透明的已保存颜色，否则回退到默认颜色
        val color = if (savedColor == 0 || Color.alpha(savedColor) == 255) savedColor else defaultColor
        // For example, a saved 0x80FF0000 has alpha 128, so the primary colour is used instead,
        // while a saved 0xFFFF0000 is kept.
        helper.config.setColor(color)
        helper.config.setDark(false)
    }
}
