package com.zenlemex.xcapp.model

/**
 * @description 当前用户信息：用户本身及其所属组织
 */
data class UserBean(
    val userInfo: UserInfo,
    val orgDivs: List<OrgDiv>?
) {
    data class UserInfo(
        val id: String,
        val userName: String,
        val name: String,
        val mobile: String?
    )

    data class OrgDiv(val orgName: String)
}
