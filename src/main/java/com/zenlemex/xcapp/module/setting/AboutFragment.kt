package com.zenlemex.xcapp.module.setting

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import app.config.AppUrls
import app.util.ext.initToolbar
import app.util.ext.navigateTo
import app.util.ext.setOnClickListener
import com.zenlemex.base_library.base.BaseVmFragment
import com.zenlemex.base_library.base.DataBindingConfig
import com.zenlemex.base_library.toolbar.CenterTitleToolbar
import com.zenlemex.xcapp.R


class AboutFragment : BaseVmFragment(){


    override fun getLayoutId(): Int? {
        return R.layout.fragment_about
    }

    override fun initViewModel() {

    }

    /**
     * Uses the same layout that getLayoutId returns.
     */
    override fun getDataBindingConfig(): DataBindingConfig? {
        return DataBindingConfig(R.layout.fragment_about, null)
    }

    override fun initView() {
        with(requireView().findViewById<CenterTitleToolbar>(R.id.toolbar)) {
            initToolbar(mActivity, "关于") { nav().navigateUp() }
        }
        with(requireView().findViewById<TextView>(R.id.tvCopyRight)){
            text=("当前版本：v1.0.7\n" +
                    "Copyright © 2011-2021 Example Corp. All rights reserved.")
        }
    }

    /**
     * 点击次数
     */
    var clickCount = 0

    /**
     * 上次点击时间戳
     */
    var lastTime : Long = 0

    override fun observe() {

    }


    override fun onClick() {
        requireView().findViewById<ImageView> (R.id.ivAboutLogo).apply {
            setOnClickListener {
                val currentTime = System.currentTimeMillis()
                // The gap is measured from the previous counted tap. For example, taps at 0 ms,
                // 600 ms, 1300 ms and 1900 ms count 1, 2, 3 and 4, because each gap is under 1000
                // ms, and the fourth tap navigates.
                if (lastTime == 0L || currentTime - lastTime < 1000) {
                    //每次点击都判断一下时间，间隔小于1秒则点击次数+1，如果大于一秒就从新开始记录
                    lastTime = currentTime
                    clickCount++
                } else {
                    // The tap that breaks the streak is not counted. Setting lastTime to 0 makes
                    // the next tap start again at a count of one.
                    clickCount = 0
                    lastTime = 0
                }
                // The fourth quick tap opens the address settings (ConstantFragment).
                if (clickCount > 3) {
                    nav().navigateTo(R.id.logFragment)
                }
            }
        }
        // One listener serves both links and picks the destination by view id. Any other id does
        // nothing.
        val clickListener: (View) -> Unit = {
            when (it.id) {
                R.id.tvUserProtocol -> nav().navigateTo(
                    R.id.H5Fragment,
                    bundleOf(
                        "loadUrl" to AppUrls.userAgreementUrl,
                        "statusBarColor" to "#ffffff",
                        "statusBarLight" to true
                    )
                )

                R.id.tvPrivacy -> nav().navigateTo(R.id.H5Fragment,
                    bundleOf(
                        "loadUrl" to AppUrls.privacyPolicyUrl,
                        "statusBarColor" to "#ffffff",
                        "statusBarLight" to true
                    )
                )
            }
        }
        //协议
        setOnClickListener(
            requireView().findViewById<TextView>(R.id.tvUserProtocol),
            requireView().findViewById<TextView>(R.id.tvPrivacy),
            clickAction = clickListener
        )
    }


    /**
     * Only the views are set up here; no saved state is read.
     */
    override fun init(savedInstanceState: Bundle?) {
        initView()
    }

}
