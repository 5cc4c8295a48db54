package com.zenlemex.xcapp.model

import java.io.Serializable

/**
 * @description 组织架构应答：部门树
 */
data class OrganizationRespBean(val departmentTree: List<DepartmentBean>) {

    /** 组织或部门；type 为 "ORG" 时其下是单位，否则是人员所在的部门 */
    data class DepartmentBean(
        val id: String,
        val name: String,
        val type: String?,
        val childsNode: List<DepartmentBean>?
    ) : Serializable
}
