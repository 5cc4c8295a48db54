package com.zenlemex.xcapp.model.request

import com.zenlemex.xcapp.model.UpFilesToDbBean

/**
 * @description 巡河记录新增或修改（id 为空时新增；为 null 的字段不发送，记录中保持原值）
 */
data class RiverRecordRequestBody(
    val subCode: String,
    val subType: String,
    val userType: String?,
    val xcType: String?,
    val xcAddress: String?,
    val persons: String?,
    val flag: String,
    val files: List<UpFilesToDbBean>,
    val id: String? = null
)
