package com.zenlemex.xcapp.module.main

import android.content.Intent
import android.os.Bundle
import com.zenlemex.base_library.base.BaseVmActivity
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.module.login.LoginActivity

/**
 * @desc 主页宿主（main_navation）
 */
class MainActivity : BaseVmActivity() {

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun init(savedInstanceState: Bundle?) {
    }

    /** 退出登录或 token 失效：回到登录页 */
    fun navigateToLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
}
