package com.zenlemex.xcapp.model

/**
 * @description 通讯录人员；index 为排序用的首字母
 */
data class ContactBean(
    val index: String,
    val name: String,
    val mobile: String?,
    val deptName: String,
    val orgName: String
)
