/*
 * Repository for the authentication requests, built on BaseRepository.launch. Each call runs a
 * request and posts its result to a LiveData the caller supplies. Password and SMS logins post the
 * raw TokenInfo, while the SMS-code and password-reset calls unwrap the response's data field.
 * User lookup is delegated to MineRepo, which shares this repository's scope and error holder.
 */
package com.zenlemex.xcapp.module.login

import androidx.lifecycle.MutableLiveData
import app.network.api.AuthApi
import app.network.api.RetrofitManager
import app.session.UserSession
import com.zenlemex.base_library.base.BaseRepository
import com.zenlemex.base_library.http.ApiException
import com.zenlemex.xcapp.model.CheckYzmBean
import com.zenlemex.xcapp.model.TokenInfo
import com.zenlemex.xcapp.model.UserBean
import com.zenlemex.xcapp.module.main.mine.MineRepo
import kotlinx.coroutines.CoroutineScope

/**
 * @description 登录仓库：密码登录、短信验证码、手机号登录与找回密码（OAuth2 令牌地址为 loginAddress/oauth/token）
 */
class LoginRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) :
    BaseRepository(coroutineScope, errorLiveData) {

    /**
     * Shares the coroutine scope and error LiveData, so user-lookup failures reach the same
     * observers as login failures.
     */
    private val userRepo = MineRepo(coroutineScope, errorLiveData)

    /**
     * api and tokenUrl are getters, evaluated again on each request, so a changed
     * UserSession.loginAddress affects the next call.
     */
    private val api get() = RetrofitManager.create(AuthApi::class.java)

    private val tokenUrl get() = UserSession.loginAddress + "/oauth/token"

    fun login(username: String, password: String, tokenLiveData: MutableLiveData<TokenInfo>) {
        // Grant type "password"; the response is the unwrapped token body, so it is posted as is
        // with no data field taken.
        launch({ api.login(username, password, "password", tokenUrl) }, { tokenLiveData.postValue(it) })
    }

    /** 按 token 取用户并保存到会话 */
    fun queryUserByToken(token: String, userLiveData: MutableLiveData<UserBean>) {
        userRepo.queryUserByToken(token, userLiveData)
    }

    /** 发送短信验证码 */
    fun sendSmsCode(mobile: String, sendLiveData: MutableLiveData<Int>) {
        // The response envelope is unwrapped through data before posting.
        launch({ api.sendSmsCode(mobile).data }, { sendLiveData.postValue(it) })
    }

    /** 校验短信验证码，结果带该手机号的用户 id */
    fun checkSmsCode(mobile: String, code: String, checkLiveData: MutableLiveData<CheckYzmBean>) {
        launch({ api.checkSmsCode(mobile, code).data }, { checkLiveData.postValue(it) })
    }

    fun phoneLogin(mobile: String, code: String, tokenLiveData: MutableLiveData<TokenInfo>) {
        // Same token endpoint as the password login but with grant type "sms", and the SMS code
        // takes the password's place.
        launch({ api.phoneLogin(mobile, code, "sms", tokenUrl) }, { tokenLiveData.postValue(it) })
    }

    /** 以校验验证码得到的用户 id 重设密码 */
    fun resetPassword(id: String, password: String, resultLiveData: MutableLiveData<Int>) {
        // The id is expected to come from a successful checkSmsCode result.
        launch({ api.resetPassword(id, password).data }, { resultLiveData.postValue(it) })
    }
}
