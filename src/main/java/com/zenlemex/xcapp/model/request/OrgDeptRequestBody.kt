package com.zenlemex.xcapp.model.request

/**
 * @description 组织/部门查询；id 为空时查顶层
 */
data class OrgDeptRequestBody(val id: String? = null)
