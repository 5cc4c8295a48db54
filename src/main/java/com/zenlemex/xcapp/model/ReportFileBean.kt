package com.zenlemex.xcapp.model

/**
 * @description 信息填报的本地附件；fileType 1 图片，2 音频，3 视频
 */
data class ReportFileBean(val filePath: String, val fileType: Int)
