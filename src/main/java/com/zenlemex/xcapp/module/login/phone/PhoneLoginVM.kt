/*
 * ViewModel for phone login. Code sending and checking post to private holders exposed as
 * read-only LiveData. Login and user lookup post to holders the caller passes in, so the caller
 * decides where a token and user end up. Every call goes through one lazily created LoginRepo.
 */
package com.zenlemex.xcapp.module.login.phone

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenlemex.base_library.base.BaseViewModel
import com.zenlemex.xcapp.model.CheckYzmBean
import com.zenlemex.xcapp.model.TokenInfo
import com.zenlemex.xcapp.model.UserBean
import com.zenlemex.xcapp.module.login.LoginRepo

/**
 * Des 手机号登录：发送验证码、校验验证码、以验证码登录并取用户
 */
class PhoneLoginVM : BaseViewModel() {

    private val repo by lazy { LoginRepo(viewModelScope, errorLiveData) }

    /**
     * Kept private and mutable so that only the repository writes them, while the page observes
     * the getters below.
     */
    private val sendYzmLiveData = MutableLiveData<Int>()
    private val checkYzmLiveData = MutableLiveData<CheckYzmBean>()

    fun getSendYzmLiveData(): LiveData<Int> = sendYzmLiveData

    fun getCheckYzmLiveData(): LiveData<CheckYzmBean> = checkYzmLiveData

    fun sendYzm(phone: String) = repo.sendSmsCode(phone, sendYzmLiveData)

    fun checkYzm(phone: String, code: String) = repo.checkSmsCode(phone, code, checkYzmLiveData)

    /**
     * Posts the TokenInfo into the caller's holder; nothing is stored in this ViewModel.
     */
    fun phoneLogin(phone: String, code: String, tokenLiveData: MutableLiveData<TokenInfo>) =
        repo.phoneLogin(phone, code, tokenLiveData)

    /**
     * Takes a token such as access_token from a login result and posts the user into the caller's
     * holder.
     */
    fun getUserInfo(token: String, userLiveData: MutableLiveData<UserBean>) = repo.queryUserByToken(token, userLiveData)
}
