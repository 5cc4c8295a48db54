package com.zenlemex.xcapp.model

/**
 * @description 巡河记录：id 与问题数量
 */
data class RiverRecordBean(
    val id: String?,
    val matterSum: String?
)
