package com.zenlemex.xcapp.model

/**
 * @description 扫码登录二维码内容：validateUrl 为确认登录地址（含 random=）
 */
data class QRResultBean(val validateUrl: String)
