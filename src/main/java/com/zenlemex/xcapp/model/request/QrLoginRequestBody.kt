package com.zenlemex.xcapp.model.request

/**
 * @description 扫码登录确认：二维码中的 random
 */
data class QrLoginRequestBody(val random: String)
