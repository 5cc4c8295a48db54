package com.zenlemex.xcapp.model

/**
 * @description 可选列表项（名称与是否选中）
 */
data class ChooseBean(var name: String?, var isChoose: Boolean)
