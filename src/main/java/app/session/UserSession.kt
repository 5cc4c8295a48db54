/*
 * Keeps the login token, current user, saved credentials, flags, timestamps and server addresses
 * in one private SharedPreferences file, and stores objects as Gson JSON. Every read goes back to
 * the preferences, so values written with apply are visible in memory at once. getBaseUrl returns
 * the platform address, which RetrofitManager compares each time it creates a service.
 */
package app.session

import android.content.Context
import android.content.SharedPreferences
import app.config.AppUrls
import com.google.gson.Gson
import com.zenlemex.xcapp.base.BaseVMApp
import com.zenlemex.xcapp.model.TokenInfo
import com.zenlemex.xcapp.model.UserBean

/**
 * @desc 用户会话与本地配置（SharedPreferences）
 */
object UserSession {

    private const val PREFS_NAME = "user_session"
    private const val KEY_TOKEN = "token"

    val instance: UserSession get() = this

    private val prefs: SharedPreferences
        get() = BaseVMApp.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Falls back to the default both when the key is missing and when the stored value reads back
     * as null.
     */
    private fun string(key: String, default: String) = prefs.getString(key, default) ?: default

    /**
     * Writing null removes the key, which is how saveTokenInfo(null) and saveUser(null) clear the
     * session.
     */
    private fun put(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    private val gson = Gson()

    /** 已保存 token 即为已登录 */
    fun isLoggedIn(): Boolean = !prefs.getString(KEY_TOKEN, null).isNullOrEmpty()

    /** 保存登录令牌（TokenInfo 的 JSON）；null 即清除 */
    fun saveTokenInfo(tokenInfo: TokenInfo?) = put(KEY_TOKEN, tokenInfo?.let { gson.toJson(it) })
    /**
     * Returns null when nothing is stored; the JSON is decoded afresh on every call, so each call
     * returns a new object.
     */
    fun getTokenInfo(): TokenInfo? =
        prefs.getString(KEY_TOKEN, null)?.let { gson.fromJson(it, TokenInfo::class.java) }

    /** 保存当前用户（UserBean 的 JSON）；null 即清除 */
    fun saveUser(user: UserBean?) = put("user", user?.let { gson.toJson(it) })
    fun getUser(): UserBean? = prefs.getString("user", null)?.let { gson.fromJson(it, UserBean::class.java) }
    /**
     * Returns an empty string when no user is stored or when the stored user has no userInfo.
     */
    fun getUserId(): String = getUser()?.userInfo?.id ?: ""

    fun saveUsername(username: String) = put("username", username)
    fun getUsername(): String = string("username", "")
    fun savePassword(password: String) = put("password", password)
    fun getPassword(): String = string("password", "")

    /** 是否已同意用户协议与隐私政策 */
    var isAgreeProtocol: Boolean
        get() = prefs.getBoolean("isAgreeProtocol", false)
        set(value) = prefs.edit().putBoolean("isAgreeProtocol", value).apply()

    /** 最近一次发送短信验证码的时间 */
    fun saveSendYzmTime() = prefs.edit().putLong("sendYzmTime", System.currentTimeMillis()).apply()
    /**
     * Stays 0 until saveSendYzmTime has run.
     */
    fun getSendYzmTime(): Long = prefs.getLong("sendYzmTime", 0L)

    /** 最近一次检查升级的时间 */
    fun setUpgradeTime(time: Long) = prefs.edit().putLong("upgradeTime", time).apply()
    fun getLastUpgradeCheckTime(): Long = prefs.getLong("upgradeTime", 0L)

    fun getPushToken(): String = string("pushToken", "")
    fun setPushToken(token: String) = put("pushToken", token)

    /** 巡查时是否显示悬浮窗 */
    var shouldSuspend: Boolean
        get() = prefs.getBoolean("shouldSuspend", true)
        set(value) = prefs.edit().putBoolean("shouldSuspend", value).apply()

    /**
     * Each address falls back to an AppUrls value until one is saved; baseAddress and loginAddress
     * fall back to different AppUrls list entries.
     */
    var baseAddress: String
        get() = string("baseAddress", AppUrls.API_LIST_FALLBACK.baseUrl)
        set(value) = put("baseAddress", value)
    var loginAddress: String
        get() = string("loginAddress", AppUrls.API_LIST_DEFAULT.baseUrl)
        set(value) = put("loginAddress", value)
    var homeAddress: String
        get() = string("homeAddress", AppUrls.imageUrl)
        set(value) = put("homeAddress", value)
    var platformAddress: String
        get() = string("platformAddress", AppUrls.apiBaseUrl)
        set(value) = put("platformAddress", value)
    var fileAddress: String
        get() = string("fileAddress", AppUrls.fileBaseUrl)
        set(value) = put("fileAddress", value)
    var webAddress: String
        get() = string("webAddress", "https://www.baidu.com")
        set(value) = put("webAddress", value)
    var webSwitch: Boolean
        get() = prefs.getBoolean("webSwitch", false)
        set(value) = prefs.edit().putBoolean("webSwitch", value).apply()

    /**
     * Read-only aliases that re-read on every access, so they follow later changes to
     * platformAddress and fileAddress.
     */
    val projectServerAddress: String get() = platformAddress
    val fileUploadAddress: String get() = fileAddress

    /** 业务接口（/rs/...）的基础地址 */
    fun getBaseUrl(): String = platformAddress

    /**
     * True only when the switch is on and the web address is non-empty.
     */
    fun hasH5Host(): Boolean = webSwitch && webAddress.isNotEmpty()
    fun h5Host(): String = webAddress
}
