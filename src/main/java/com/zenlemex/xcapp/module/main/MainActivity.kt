/*
 * Activity hosting the main navigation graph. It routes scan results to AppViewModel.qrResult, and
 * its logout observer sets tokenLiveData to null, which the comment at the top says moves the main
 * page back to login via navigateToLogin.
 */
package com.zenlemex.xcapp.module.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.util.ext.getAppViewModel
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.zenlemex.base_library.base.BaseVmActivity
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.module.login.LoginActivity

/**
 * @desc 主页宿主（main_navation）：扫码结果交给应用级 ViewModel；退出登录事件使 token 失效，主页据此回到登录页
 */
class MainActivity : BaseVmActivity() {

    /**
     * Lazy, so the shared ViewModel is fetched on first use, which here is init.
     */
    private val appViewModel by lazy { getAppViewModel() }

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun init(savedInstanceState: Bundle?) {
        // Observed with this activity as owner, so the observer is removed when the activity is
        // destroyed.
        appViewModel.logoutEvent.observe(this) {
            appViewModel.tokenLiveData.value = null
        }
    }

    /** 扫码（我的 - 扫一扫，请求码 17）的结果 */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, and cancelled scans, fall through with no effect.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            // If the intent, the parsed scan, or its original value is null, the chain stops and
            // no result is set.
            data?.getParcelableExtra<HmsScan>(ScanUtil.RESULT)?.originalValue?.let {
                // value is set synchronously; onActivityResult runs on the main thread, where
                // LiveData.setValue is allowed.
                appViewModel.qrResultLiveData().value = it
            }
        }
    }

    /** 退出登录或 token 失效：回到登录页 */
    fun navigateToLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        // Finishing drops the main screen so that back from login does not return to it.
        finish()
    }

    companion object {
        /**
         * Must match the request code used when the scanner is launched, or results are ignored.
         */
        const val REQUEST_CODE_SCAN = 17
    }
}
