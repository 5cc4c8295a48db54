package com.zenlemex.xcapp.model

import java.io.Serializable

/**
 * @description 组织架构树节点上的人员
 */
open class OrganizationBean(var id: String? = null, var name: String? = null) : Serializable
