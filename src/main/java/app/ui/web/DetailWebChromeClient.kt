/*
 * Chrome client that mirrors page-load progress into the detail view model. The indicator is
 * visible below 100 and hidden at 100, and the numeric progress is updated on every call.
 */
package app.ui.web

import com.zenlemex.xcapp.module.details.DetailFragment
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

class DetailWebChromeClient(private val fragment: DetailFragment) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (newProgress < 100) {
            fragment.detailVM.visible.set(true)
        } else if (newProgress == 100) {
            fragment.detailVM.visible.set(false)
        }
        fragment.detailVM.progress.set(newProgress)
    }
}
