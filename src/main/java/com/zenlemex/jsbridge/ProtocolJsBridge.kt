package com.zenlemex.jsbridge

/**
 * 用户协议与隐私政策页（window.ProtocolJsBridge）：应用名称与图标、同意进入、退出
 */
interface ProtocolJsBridge {

    fun getAppName(): String

    /** 应用图标（PNG data URI） */
    fun getAppIcon(): String

    /** 同意协议并返回 */
    fun toMainPage()

    /** 不同意：退出应用 */
    fun quitSystem()
}
