package com.zenlemex.xcapp.model

/**
 * @description 交给 H5 的媒体文件：本地路径与 H5 传来的序号
 */
data class MediaJsBean(val path: String, val index: String)
