/*
 * Shows the inspection settings screen: a toolbar whose back button navigates up, and an offline
 * map entry. Tapping that entry starts OffLineMapActivity as a separate activity instead of moving
 * to another screen through the navigation controller.
 */
package com.zenlemex.xcapp.module.setting

import android.content.Intent
import android.os.Bundle
import com.zenlemex.base_library.base.DataBindingConfig
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.base.BaseFragment
import app.util.ext.initToolbar
import app.util.ext.setOnClickListener
import kotlinx.android.synthetic.main.fragment_inspect_setting.*

class InspectionSettingFragment : BaseFragment() {

    override fun init(savedInstanceState: Bundle?) {
        initView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_inspect_setting

    override fun getDataBindingConfig(): DataBindingConfig? = DataBindingConfig(R.layout.fragment_inspect_setting, null)

    override fun onClick() {

        // clOffLineMap is the only view given a click listener here, so the when below has a
        // single case.
        setOnClickListener(
            clOffLineMap
        ) {
            when (it.id) {
                R.id.clOffLineMap -> {
                    // 离线地图
                    startActivity(Intent(hostContext(), OffLineMapActivity::class.java))
                }

            }
        }
    }

    override fun initView() {
        // 顶部标题
        toolbar.initToolbar(hostActivity(), "巡查设置") {
            nav().navigateUp()
        }


    }

    override fun initViewModel() {

    }

    override fun observe() {

    }

}
