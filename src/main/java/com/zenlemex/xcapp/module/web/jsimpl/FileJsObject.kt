/*
 * Lets page scripts pick, upload and delete files. Picking sets the shared selector settings and
 * opens the file selector activity, whose result returns to the web fragment under its file
 * request code; upload parses a JSON list of paths and hands it to the fragment on the main
 * thread.
 */
package com.zenlemex.xcapp.module.web.jsimpl

import android.content.Intent
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.zenlemex.jsbridge.FileJsBridge
import com.zenlemex.xcapp.module.web.WebFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zlylib.fileselectorlib.ui.FileSelectorActivity
import core.selector.config.SelectorConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.lang.ref.WeakReference

class FileJsObject(val fragment: WebFragment) : FileJsBridge {
    @JavascriptInterface
    override fun selectFiles() {
        GlobalScope.launch(Dispatchers.Main) {
            val activityWeakReference = WeakReference(fragment.activity)
            val fragmentWeakReference = WeakReference<Fragment>(fragment)
            val config = SelectorConfig.getInstance()
            var maxCount = 9
            // 单选或多选
            config.isMultiple = false
            // 设置最大选择文件数
            config.maxCount = maxCount
            // 选择模式
            config.setSelectMode(0)
            config.requestCode = WebFragment.FILE_REQUEST_CODE
            activityWeakReference.get()?.let {
                val i = Intent()
                i.setClass(it, FileSelectorActivity::class.java)
                // The fragment starts the selector so that the result reaches it; the host
                // activity starts it only when the fragment reference is gone.
                fragmentWeakReference.get()?.apply {
                    startActivityForResult(i, config.requestCode)
                } ?: (it as AppCompatActivity).startActivityForResult(i, config.requestCode)
            }
        }
    }

    @JavascriptInterface
    override fun uploadFiles(files: String) {
        // Parsing happens before the coroutine, so a string that is not a JSON array throws on the
        // bridge thread and nothing is uploaded.
        val list = Gson().fromJson<List<String>>(files, object : TypeToken<List<String>>() {}.type)
        GlobalScope.launch(Dispatchers.Main) {
            fragment.uploadFiles(list)
        }
    }

    @JavascriptInterface
    override fun deleteFile(filePath: String): String {
        val file = File(filePath)
        val result = file.delete()
        // The page gets "true" or "false", and a missing file gives "false".
        return result.toString()
    }
}
