package com.zenlemex.jsbridge

/**
 * H5 页面的文件能力（window.FileJsBridge）：选择、上传与删除本地文件；
 * 结果回调见 [JsBridgeConstants.ON_SELECTED_FILES_CALLBACK] / [JsBridgeConstants.ON_UPLOADED_FILES_CALLBACK]
 */
interface FileJsBridge {

    fun selectFiles()

    /** files：本地路径的 JSON 数组 */
    fun uploadFiles(files: String)

    /** 返回 "true" / "false" */
    fun deleteFile(filePath: String): String
}
