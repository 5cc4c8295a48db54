package app.config

import app.session.UserSession

/**
 * 应用统一接口地址配置仓库
 * - 统一维护基础与各功能路径
 */
object AppUrls {
    /**
     * 获取默认基础地址
     * - 返回 API 基础地址
     */
    val baseUrlDefault = "https://www.server.example:56113"

    /**
     * 获取兜底基础地址
     * - 返回 API 基础地址
     */
    val baseUrlFallback = "https://www.server.example:56113"

    /** 基础地址 */
    val baseUrl = baseUrlDefault

    /** API 基础地址 */
    val apiBaseUrl = baseUrl

    /** 图片与文件地址 */
    val imageUrl = baseUrl
    val fileBaseUrl = baseUrl

    /** 地址设置页的默认与兜底地址 */
    object API_LIST_DEFAULT { val baseUrl = baseUrlDefault }
    object API_LIST_FALLBACK { val baseUrl = baseUrlFallback }

    /** 空字符串 */
    val emptyString = ""

    /** 用户协议地址 */
    val userAgreementUrl = "file:///android_asset/protocol/index.html#/userAgreement"

    /** 隐私政策地址 */
    val privacyPolicyUrl = "file:///android_asset/protocol/index.html#/privacyPolicy"

    /** 协议索引地址 */
    val protocolIndexUrl = "file:///android_asset/protocol/index.html"

    /**
     * 获取 H5 基础地址
     * - 优先读取会话配置
     */
    val h5Host: String get() = if (UserSession.hasH5Host()) UserSession.h5Host() else ""

    /** 推送地址 */
    val tpnsUrl = "$apiBaseUrl/tpns"

    /** hbhzz 接口地址 */
    val hbUrl = "$apiBaseUrl/tb/hbhzz"

    /** H5 新增页地址 */
    val addTrainingUrl get() = h5Host + "#/xcjlWtAdd"

    /** H5 列表页地址 */
    val trainingUrl get() = h5Host + "#/xcjlWt"
}
