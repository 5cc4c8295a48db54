/*
 * Copies id and name from an existing OrganizationBean and adds mutable department and unit names.
 */
package com.zenlemex.xcapp.model

/**
 * @description 组织架构中的人员及其部门名（dname）、单位名（oname）
 */
class OrganizationPersonBean(bean: OrganizationBean) : OrganizationBean(bean.id, bean.name) {
    var dname: String? = null
    var oname: String? = null
}
