/*
 * Defines what an H5 page can read from the app and ask it to do. Getters return strings directly,
 * while dialing and back press return nothing.
 */
package com.zenlemex.jsbridge

/**
 * H5 页面的通用能力（window.CommonJsBridge）：用户、token、服务地址、拨号与返回
 */
interface CommonJsBridge {

    fun getUserInfo(): String

    fun getToken(): String

    fun getBaseAddress(): String

    fun getLoginAddress(): String

    fun getPlatformAddress(): String

    fun getProjectServerAddress(): String

    fun getFileUploadAddress(): String

    fun navToDial(phoneNumber: String)

    fun backPress()

    /** 用 refresh_token 换新 token，返回新的 access_token（失败为空串） */
    fun refreshToken(): String
}
