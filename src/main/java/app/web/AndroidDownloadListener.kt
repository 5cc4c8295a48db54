/*
 * Intercepts downloads started in AndroidWebFragment's platform WebView and asks the user before
 * handing them off. Each download shows a cancelable dialog asking whether to download the file.
 * The positive button dismisses the dialog and passes the URL, content disposition and MIME type
 * to the fragment's downloadBySystem. The negative button uses the nested shared listener, which
 * only cancels.
 */
package app.web

import android.content.DialogInterface
import android.webkit.DownloadListener
import androidx.appcompat.app.AlertDialog
import com.zenlemex.xcapp.module.web.AndroidWebFragment

class AndroidDownloadListener(private val fragment: AndroidWebFragment) :
        DownloadListener {
    override fun onDownloadStart(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimetype: String,
        contentLength: Long
    ) {
        // userAgent and contentLength are not forwarded. requireActivity throws if the fragment is
        // no longer attached when a download starts.
        AlertDialog.Builder(fragment.requireActivity()).setCancelable(true)
                .setMessage("是否下载该文件？")
                .setNegativeButton("取消", DownloadCancelListener)
                .setPositiveButton("下载", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                        fragment.downloadBySystem(url, contentDisposition, mimetype)
                    }
                }).show()
    }

    object DownloadCancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }
    }
}
