package com.zenlemex.xcapp.model.request

/**
 * @description 部门人员查询：部门类型（小写）与部门 id
 */
data class PersonRequestBody(val type: String, val id: String)
