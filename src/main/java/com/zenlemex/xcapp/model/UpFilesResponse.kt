package com.zenlemex.xcapp.model

/**
 * @description 文件上传应答（不经 {code, msg, data} 包装，键名大写）
 */
data class UpFilesResponse(val FILE_INFO: List<UpFilesBean>) {

    data class UpFilesBean(
        val FILE_NAME: String,
        val FILE_SIZE: String,
        val FILE_PATH: String
    )
}
