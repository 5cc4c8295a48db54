package com.zenlemex.xcapp.model

/**
 * @description 短信验证码校验结果：id 为该手机号对应的用户 id（找回密码时据此修改密码）
 */
data class CheckYzmBean(val id: String?)
