package app.shared.text.util

import android.util.Log

/**
 * @desc 文本工具
 */
object StringUtils {
    fun logDebug(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
