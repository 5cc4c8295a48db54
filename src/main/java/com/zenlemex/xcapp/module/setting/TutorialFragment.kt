/*
 * Shows the tutorial layout under a centred toolbar titled "使用教程" whose back action navigates up,
 * then tints the status bar with a colour kept in the default SharedPreferences. The call chain is
 * init, then initView, then setupToolbar.
 */
package com.zenlemex.xcapp.module.setting

import android.graphics.Color
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.navigation.fragment.findNavController
import app.util.ext.initToolbar
import com.zenlemex.base_library.base.BaseVmFragment
import com.zenlemex.base_library.base.DataBindingConfig
import com.zenlemex.base_library.statusbar.StatusBar
import com.zenlemex.base_library.toolbar.CenterTitleToolbar
import com.zenlemex.xcapp.R

class TutorialFragment : BaseVmFragment() {

    /**
     * setupToolbar calls requireView, so this chain must run only once the fragment's view exists.
     */
    override fun init(savedInstanceState: Bundle?) {
        initView()
    }

    override fun initView() {
        setupToolbar()
    }

    override fun getDataBindingConfig(): DataBindingConfig? {
        return DataBindingConfig(
            R.layout.fragment_tutorial, null
        )
    }

    override fun getLayoutId(): Int? {
        return R.layout.fragment_tutorial
    }

    override fun observe() {
    }

    override fun initViewModel() {
    }

    /**
     * 标题栏设置
     */
    private fun setupToolbar() {
        val toolbar: CenterTitleToolbar = requireView().findViewById(R.id.toolbar)
        // The click lambda pops the navigation back stack, which returns to the previous screen.
        toolbar.initToolbar(
            requireContext(), "使用教程"
        ) { findNavController().navigateUp() }

        val context = requireContext()
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val defaultColor = context.resources.getColor(R.color.appbar_bg)
        // A missing "color" key yields appbar_bg. For example, a saved value with alpha 0x80 fails
        // the opaque test below, so appbar_bg is applied instead.
        val savedColor = preferences.getInt("color", defaultColor)
        // the saved color is used when it is 0 or fully opaque, otherwise the default
        val color = if (savedColor == 0 || Color.alpha(savedColor) == 255) savedColor else defaultColor
        val statusBar = StatusBar.of(this)
        statusBar.config.setColor(color)
        // setDark(false) is passed whatever colour was chosen.
        statusBar.config.setDark(false)
    }
}
