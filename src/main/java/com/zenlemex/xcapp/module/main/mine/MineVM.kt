/*
 * Holds the "mine" profile fields as observable fields for data binding, and reloads the current
 * user through MineRepo.
 */
package com.zenlemex.xcapp.module.main.mine

import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope
import app.util.ext.getAppViewModel
import app.util.lazy.AppConfig
import com.zenlemex.base_library.base.BaseViewModel

/**
 * Des 我的 / 个人资料：当前用户的登录名、姓名、手机号与单位
 */
class MineVM : BaseViewModel() {

    private val repo by lazy { MineRepo(viewModelScope, errorLiveData) }

    /** 登录名 */
    val userName = ObservableField<String>()

    /** 姓名 */
    val name = ObservableField<String>()

    /** 手机号 */
    val mobile = ObservableField<String>()

    /** 单位（第一个组织） */
    val orgName = ObservableField<String>()

    /** 重新取当前用户，结果写入应用级的用户 LiveData */
    fun loadUserInfo() {
        // Without a token nothing is requested. The result goes to the app-level user LiveData,
        // not into the fields above.
        AppConfig.token?.let { repo.queryUserByToken(it, getAppViewModel().userLiveData) }
    }
}
