package com.zenlemex.xcapp.model

import java.io.Serializable

/**
 * @description 河湖（巡查对象）：名称、编码、类型
 */
data class ReaLksRerBean(
    val subName: String,
    val subCode: String,
    val subType: String
) : Serializable
