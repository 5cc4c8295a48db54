package com.zenlemex.xcapp.model.request

/**
 * @description 推送 token 上报
 */
data class AppUserTokenRequestBody(
    val userId: String,
    val token: String,
    val deviceId: String?,
    val packageName: String
)
