package com.zenlemex.xcapp.model

/**
 * @description 巡河记录的附件：mediaType "0" 图片 / "1" 视频 / "2" 其它，typeName pic/video/audio/file
 */
data class UpFilesToDbBean(
    val fileName: String,
    val fileSize: String,
    val mediaType: String,
    val typeName: String,
    val filePath: String
)
