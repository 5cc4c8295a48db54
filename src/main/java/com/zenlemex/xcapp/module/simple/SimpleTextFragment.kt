/*
 * Shows one block of text, received through the @Arg field content, under a toolbar with an empty
 * title whose back action navigates up. No data binding config is returned, and the views are
 * looked up by id.
 */
package com.zenlemex.xcapp.module.simple

import android.os.Bundle
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import app.util.ext.initToolbar
import com.zenlemex.base_library.args.Arg
import com.zenlemex.base_library.base.DataBindingConfig
import com.zenlemex.base_library.toolbar.CenterTitleToolbar
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.base.BaseFragment

class SimpleTextFragment : BaseFragment() {

    /**
     * If no argument fills this field it stays null, and the TextView then shows empty text.
     */
    @Arg
    var content: String? = null

    override fun init(savedInstanceState: Bundle?) {
        initView()
    }

    override fun getLayoutId(): Int? {
        return R.layout.fragment_simple_text
    }

    override fun getDataBindingConfig(): DataBindingConfig? {
        return null
    }

    override fun initView() {
        setupContentView()
    }

    override fun observe() {
    }

    override fun initViewModel() {
    }

    /**
     * 内容页面设置
     */
    private fun setupContentView() {
        // requireView throws if this runs before the view is created, so setupContentView is
        // reached only through init and initView.
        val toolbar: CenterTitleToolbar = requireView().findViewById(R.id.toolbar)
        toolbar.initToolbar(
            requireContext(), ""
        ) { findNavController().navigateUp() }

        val tvContent: TextView = requireView().findViewById(R.id.tvContent)
        tvContent.text = content
    }

}
