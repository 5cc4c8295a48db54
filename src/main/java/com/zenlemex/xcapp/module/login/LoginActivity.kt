/*
 * Activity hosting the login navigation graph; when a login succeeds, it opens the main screen and
 * closes itself.
 */
package com.zenlemex.xcapp.module.login

import android.content.Intent
import android.os.Bundle
import com.zenlemex.base_library.base.BaseVmActivity
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.module.main.MainActivity

/**
 * @desc 登录页宿主（login_navigation）
 */
class LoginActivity : BaseVmActivity() {

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun init(savedInstanceState: Bundle?) {
    }

    /** 登录成功：进入主页 */
    fun onLoginSuccess() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the login screen from the back stack, so pressing back in MainActivity
        // does not return here.
        finish()
    }
}
