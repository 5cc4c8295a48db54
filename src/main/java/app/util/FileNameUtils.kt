package app.util

import android.webkit.URLUtil

/**
 * @desc 下载文件名：按 Content-Disposition、MIME 类型与 URL 推断
 */
object FileNameUtils {
    fun generateFileName(url: String, contentDisposition: String?, mimeType: String?): String =
        URLUtil.guessFileName(url, contentDisposition, mimeType)
}
