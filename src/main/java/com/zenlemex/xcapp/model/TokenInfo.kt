package com.zenlemex.xcapp.model

/**
 * @description 登录令牌（OAuth2 /oauth/token 的原始应答，不经 {code, msg, data} 包装）
 */
data class TokenInfo(
    val access_token: String,
    val refresh_token: String?
)
