/*
 * Copies Tencent X5 WebView load progress into the fragment's webVM. The visible flag is true
 * below 100 and false at exactly 100, and every progress value is stored.
 */
package app.web

import com.zenlemex.xcapp.module.web.WebFragment
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

class WebProgressClient(private val fragment: WebFragment) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (newProgress < 100) fragment.webVM.getVisible().set(true)
        else if (newProgress == 100) fragment.webVM.getVisible().set(false)
        fragment.webVM.getProgress().set(newProgress)
    }
}
