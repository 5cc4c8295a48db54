/*
 * Web view client for the detail fragment. It lets the web view load every link itself and ties
 * the fragment's back-press handling to the page history.
 */
package app.ui.web

import com.zenlemex.xcapp.module.details.DetailFragment
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class DetailWebViewClient(private val fragment: DetailFragment) : WebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView,
        url: String
    ): Boolean {
        // Returning false in both overloads keeps navigation inside this web view.
        return false
    }

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        return false
    }

    override fun onPageFinished(webView: WebView?, url: String?) {
        super.onPageFinished(webView, url)
        webView?.let {
            // After each page finishes, a history that can go back registers the fragment's back
            // callback unless the fragment is hidden. With no history the callback is removed, so
            // Back is no longer intercepted by it.
            if (it.canGoBack()) {
                if (!fragment.mIsHidden) {
                    fragment.addBackPressedCallback()
                }
            } else {
                fragment.removeBackPressedCallback()
            }
        }
    }
}
