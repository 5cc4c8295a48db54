/*
 * Shows the address settings screen, where each service address can be edited and kept in
 * UserSession. initView fills every field from UserSession and then attaches a watcher to the base
 * address field, so that editing the base rewrites the other fields that begin with it. Confirm
 * copies all fields back into UserSession and leaves the screen. Recover puts the AppUrls values
 * and a fixed web address into both the fields and UserSession at once, so Confirm is not needed
 * for them to take effect.
 */
package com.zenlemex.xcapp.module.setting

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import com.zenlemex.base_library.base.DataBindingConfig
import app.config.AppUrls
import app.session.UserSession
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.base.BaseFragment
import app.util.ext.initToolbar
import app.util.ext.setOnClickListener
import kotlinx.android.synthetic.main.fragment_constant.*

/**
 * 地址配置
 */
class ConstantFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_constant

    override fun getDataBindingConfig(): DataBindingConfig? = DataBindingConfig(R.layout.fragment_constant, null)

    override fun onClick() {
        // One listener serves both buttons and picks the action by view id.
        setOnClickListener(
            tvConstantConfirm,
            tvConstantRecover
        ) {
            when(it.id) {
                // Fields are saved before navigating up, while the views still hold the typed
                // values.
                R.id.tvConstantConfirm -> {
                    // 保存信息
                    updateData()
                    // 返回上一页
                    nav().navigateUp()
                }
                R.id.tvConstantRecover -> {
                    // 恢复原始值
                    etBaseAddress.setText(AppUrls.API_LIST_FALLBACK.baseUrl)
                    etLoginAddress.setText(AppUrls.API_LIST_DEFAULT.baseUrl)
                    etHomeAddress.setText(AppUrls.imageUrl)
                    etPlatformAddress.setText(AppUrls.apiBaseUrl)
                    etFileAddress.setText(AppUrls.fileBaseUrl)
                    etWebAddress.setText("https://www.baidu.com")
                    switchWeb.isChecked = false
                    // 恢复原始值
                    UserSession.baseAddress = AppUrls.API_LIST_FALLBACK.baseUrl
                    UserSession.loginAddress = AppUrls.API_LIST_DEFAULT.baseUrl
                    UserSession.homeAddress = AppUrls.imageUrl
                    UserSession.platformAddress = AppUrls.apiBaseUrl
                    UserSession.fileAddress = AppUrls.fileBaseUrl
                    UserSession.webAddress = "https://www.baidu.com"
                    UserSession.webSwitch = false
                }
            }
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        initView()
    }

    override fun initView() {
        // 顶部标题
        toolbar.initToolbar(hostActivity(), "地址配置") {
            nav().navigateUp()
        }

        // 初始化地址配置
        etBaseAddress.setText(UserSession.baseAddress)
        etLoginAddress.setText(UserSession.loginAddress)
        etHomeAddress.setText(UserSession.homeAddress)
        etPlatformAddress.setText(UserSession.platformAddress)
        etFileAddress.setText(UserSession.fileAddress)
        etWebAddress.setText(UserSession.webAddress)
        switchWeb.isChecked = UserSession.webSwitch

        // 地址输入框设置监听器
        etBaseAddress.addTextChangedListener(object : android.text.TextWatcher {
            // Holds the whole base text as it was just before the current edit, and is updated on
            // every keystroke.
            private var previous = ""

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                previous = s?.toString() ?: ""
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // 将其他地址中的旧基础地址替换为新的基础地址
                s?.let {
                    // For example, if the base goes from "abc" to "abd" and this field is "abc/x",
                    // the suffix is "/x" and the field becomes "abd/x". Every occurrence of the
                    // old base is removed, not only the leading one.
                    val loginSuffix = etLoginAddress.text.toString().replace(previous, "")
                    // Only a field that starts with the old base is rewritten. A field that held
                    // only the old base becomes empty after stripping and is left unchanged.
                    if (loginSuffix.isNotEmpty() && etLoginAddress.text.startsWith(previous)) {
                        // The watcher is attached only to the base field, so setting the text of
                        // another field here does not run it again.
                        etLoginAddress.setText("$it$loginSuffix")
                    }
                    val homeSuffix = etHomeAddress.text.toString().replace(previous, "")
                    if (homeSuffix.isNotEmpty() && etHomeAddress.text.startsWith(previous)) {
                        etHomeAddress.setText("$it$homeSuffix")
                    }
                    val platformSuffix = etPlatformAddress.text.toString().replace(previous, "")
                    if (platformSuffix.isNotEmpty() && etPlatformAddress.text.startsWith(previous)) {
                        etPlatformAddress.setText("$it$platformSuffix")
                    }
                    val fileSuffix = etFileAddress.text.toString().replace(previous, "")
                    if (fileSuffix.isNotEmpty() && etFileAddress.text.startsWith(previous)) {
                        etFileAddress.setText("$it$fileSuffix")
                    }
                }
            }
        })
    }

    /**
     * 保存地址
     */
    private fun updateData() {
        // Text is stored as typed, with no check on its format; empty fields are saved as empty.
        UserSession.baseAddress = etBaseAddress.text.toString()
        UserSession.loginAddress = etLoginAddress.text.toString()
        UserSession.homeAddress = etHomeAddress.text.toString()
        UserSession.platformAddress = etPlatformAddress.text.toString()
        UserSession.fileAddress = etFileAddress.text.toString()
        UserSession.webAddress = etWebAddress.text.toString()
        UserSession.webSwitch = switchWeb.isChecked
    }

    override fun initViewModel() {

    }

    override fun observe() {

    }

}
