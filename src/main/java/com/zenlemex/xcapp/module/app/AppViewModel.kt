/*
 * Application-wide ViewModel whose LiveData holders carry session and cross-page state: the token,
 * the user, the logout event, patrol records, the update flag and UI events. On construction it
 * restores a token and user saved in UserSession, and it also writes the token into
 * AppConfig.token, which the token-gated calls elsewhere read. Scan results, nav-bar state and the
 * push-upload result are private and reached through accessors or by the repository.
 */
package com.zenlemex.xcapp.module.app

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.session.UserSession
import app.util.lazy.AppConfig
import com.zenlemex.base_library.base.BaseViewModel
import com.zenlemex.base_library.callback.livedata.UnPeekLiveData
import com.zenlemex.xcapp.model.RiverRecordBean
import com.zenlemex.xcapp.model.TokenInfo
import com.zenlemex.xcapp.model.UserBean
import com.zenlemex.xcapp.model.request.AppUserTokenRequestBody

/**
 * @desc 应用级 ViewModel（BaseVMApp 持有，所有页面共享），每种含义一个 LiveData
 */
class AppViewModel : BaseViewModel() {

    /** 登录 token；置为 null 表示退出登录或 token 失效 */
    val tokenLiveData = MutableLiveData<TokenInfo>()

    /** 当前用户 */
    val userLiveData = MutableLiveData<UserBean>()

    /** 退出登录事件（发送 null 即退出） */
    val logoutEvent = UnPeekLiveData<Any?>()

    /** 信息填报成功后的巡查记录 */
    val reportBean = MutableLiveData<RiverRecordBean>()

    /** 当前巡查记录 */
    val riverRecord = MutableLiveData<RiverRecordBean>()

    /** 是否有新版本（升级检查结果） */
    val hasNewVersion = MutableLiveData<Boolean>()

    /** 扫码结果（事件） */
    private val qrResult = UnPeekLiveData<String>()

    /** 底部导航栏显示/隐藏 */
    private val navBar = MutableLiveData<Boolean>()

    /** 推送 token 上报结果 */
    private val pushTokenUploaded = MutableLiveData<Boolean>()

    /**
     * Created on first use with viewModelScope and the shared errorLiveData, so failures surface
     * through the base class's error holder.
     */
    private val repo by lazy { AppRepo(viewModelScope, errorLiveData) }

    init {
        // 已登录（会话中存有 token）时，应用重启后恢复 token 与用户
        UserSession.getTokenInfo()?.let {
            // AppConfig.token is set synchronously, ahead of the posted LiveData value, so token
            // checks in other ViewModels succeed right after a restart.
            AppConfig.token = it.access_token
            // postValue delivers on the main thread later, so observers see the restored token
            // after construction returns.
            tokenLiveData.postValue(it)
        }
        // The user is restored independently of the token, so a saved user is posted even when no
        // token is stored.
        UserSession.getUser()?.let { userLiveData.postValue(it) }
    }

    /**
     * Returned as MutableLiveData, so callers such as the scan result handler can set the value
     * directly.
     */
    fun qrResultLiveData(): MutableLiveData<String> = qrResult

    fun navBarLiveData(): MutableLiveData<Boolean> = navBar

    /** 上报推送 token（需已登录） */
    fun uploadUserToken(body: AppUserTokenRequestBody) {
        // Does nothing when AppConfig.token is null; otherwise the repository posts its result to
        // pushTokenUploaded.
        AppConfig.token?.let { repo.updateAppUserToken(it, body, pushTokenUploaded) }
    }
}
