/*
 * Current-user payload: the user's own details and an optional list of organisations, each reduced
 * to a name.
 */
package com.zenlemex.xcapp.model

/**
 * @description 当前用户信息：用户本身及其所属组织
 */
data class UserBean(
    val userInfo: UserInfo,
    val orgDivs: List<OrgDiv>?
) {
    /**
     * mobile and userType may be absent; userType defaults to null when not supplied.
     */
    data class UserInfo(
        val id: String,
        val userName: String,
        val name: String,
        val mobile: String?,
        /** 用户类型（巡查页信息填报时带上） */
        val userType: String? = null
    )

    data class OrgDiv(val orgName: String)
}
