/*
 * Intercepts downloads started in WebFragment's Tencent X5 WebView and asks the user to confirm
 * before downloading. Every download opens a cancelable dialog asking whether to download the
 * file. The positive button dismisses the dialog and passes the URL, content disposition and MIME
 * type to the fragment's downloadBySystem. The negative button uses the nested stateless listener,
 * which only cancels.
 */
package app.web

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.zenlemex.xcapp.module.web.WebFragment
import com.tencent.smtt.sdk.DownloadListener

class TencentDownloadListener(private val fragment: WebFragment) : DownloadListener {
    override fun onDownloadStart(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimetype: String,
        contentLength: Long
    ) {
        // The dialog is built on the fragment's activity, so requireActivity throws if the
        // fragment is detached. userAgent and contentLength are ignored.
        AlertDialog.Builder(fragment.requireActivity()).setCancelable(true)
                .setMessage("是否下载该文件？")
                .setNegativeButton("取消", TencentDownloadCancelListener)
                .setPositiveButton("下载", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                        fragment.downloadBySystem(
                            url, contentDisposition, mimetype
                        )
                    }
                }).show()
    }

    object TencentDownloadCancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }
    }
}
