/*
 * Runs after each page load in the platform WebView to update the fragment's showBackButton state
 * and to add or remove its back-press callback. Both shouldOverrideUrlLoading overloads return
 * false, so the WebView loads every URL itself.
 */
package app.web

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.module.web.AndroidWebFragment

class AndroidWebViewClient(private val fragment: AndroidWebFragment) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // With loadUrl L, a finish on L or on L#/ matches, and any other URL matches only when the
        // view found by R.id.webView has no history. That view is looked up in the fragment, not
        // taken from the callback argument.
        view?.let {
            // the back button shows on the start page or when there is no history to go back to
            if (
                url == fragment.loadUrl || url == "${fragment.loadUrl}#/"
                || !fragment.requireView().findViewById<WebView>(R.id.webView).canGoBack()
            ) {
                // Written only when the value differs, because LiveData notifies observers on
                // every set, even for an unchanged value.
                if (fragment.eventViewModel.showBackButton.value != true) {
                    fragment.eventViewModel.showBackButton.value = true
                }
            } else {
                if (fragment.eventViewModel.showBackButton.value != false) {
                    fragment.eventViewModel.showBackButton.value = false
                }
            }
            // The callback is added only while history exists and the fragment is not hidden. It
            // is removed whenever the view cannot go back, whether or not the fragment is hidden.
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
     * Returning false lets the WebView navigate to the URL itself.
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
