/*
 * Three-step password-recovery ViewModel, where each step forwards to LoginRepo and posts to its
 * own event holder. The user id from checkCodeResult is what updatePwd needs.
 */
package com.zenlemex.xcapp.module.login.retrievepwd

import androidx.lifecycle.viewModelScope
import com.zenlemex.base_library.base.BaseViewModel
import com.zenlemex.base_library.callback.livedata.UnPeekLiveData
import com.zenlemex.xcapp.model.CheckYzmBean
import com.zenlemex.xcapp.module.login.LoginRepo

/**
 * Des 找回密码：发送验证码（成功后进入第二步）、校验验证码（得到用户 id）、重设密码。
 * 由 Activity 共享，结果为事件（UnPeekLiveData）：再次进入页面时不会重放上一次的结果
 */
class RetrievePwdVM : BaseViewModel() {

    private val repo by lazy { LoginRepo(viewModelScope, errorLiveData) }

    /** 验证码已发送 */
    val sendCodeResult = UnPeekLiveData<Int>()

    /** 验证码校验通过：带用户 id */
    val checkCodeResult = UnPeekLiveData<CheckYzmBean>()

    /** 密码已重设 */
    val updatePwdResult = UnPeekLiveData<Int>()

    fun requestVerifyCode(phone: String) = repo.sendSmsCode(phone, sendCodeResult)

    fun checkVerifyCode(phone: String, code: String) = repo.checkSmsCode(phone, code, checkCodeResult)

    /**
     * Result posted to updatePwdResult once the repository's request completes.
     */
    fun updatePwd(id: String, password: String) = repo.resetPassword(id, password, updatePwdResult)
}
