/*
 * Runs after each page finishes loading in the Tencent X5 WebView to keep WebFragment's
 * showBackButton state and back-press callback in step with the page. Both
 * shouldOverrideUrlLoading overloads return false, so the X5 WebView handles all navigation
 * itself.
 */
package app.web

import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.module.web.WebFragment
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class TencentWebViewClient(private val fragment: WebFragment) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // With loadUrl L, a finish on L or on L#/ matches. Any other URL matches only if the
        // WebView looked up by R.id.webView in the fragment's view cannot go back. That lookup is
        // separate from the callback's own view argument.
        view?.let {
            // the back button shows on the start page or when there is no history to go back to
            if (
                url == fragment.loadUrl || url == "${fragment.loadUrl}#/"
                || !fragment.requireView().findViewById<WebView>(R.id.webView).canGoBack()
            ) {
                // Set only on change, because LiveData notifies its observers on every assignment,
                // even of an equal value.
                if (fragment.eventViewModel.showBackButton.value != true) {
                    fragment.eventViewModel.showBackButton.value = true
                }
            } else {
                if (fragment.eventViewModel.showBackButton.value != false) {
                    fragment.eventViewModel.showBackButton.value = false
                }
            }
            // The callback is registered only while there is history and the fragment is not
            // hidden. It is removed as soon as the view cannot go back, even when hidden.
            if (view.canGoBack()) {
                if (!fragment.isHidden) {
                    fragment.addBackPressedCallback()
                }
            } else {
                fragment.removeBackPressedCallback()
            }
        }
    }

    /**
     * Returning false leaves every URL for the X5 WebView to load itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return false
    }

    override fun shouldOverrideUrlLoading(
        view: WebView, request: WebResourceRequest
    ): Boolean {
        return false
    }
}
