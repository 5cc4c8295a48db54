/*
 * Mirrors platform WebView load progress into the fragment's webViewModel. The visible flag is
 * true below 100 and false at exactly 100, and the raw progress value is stored on every call.
 */
package app.web

import android.webkit.WebChromeClient
import android.webkit.WebView
import com.zenlemex.xcapp.module.web.AndroidWebFragment

class AndroidWebProgressClient(private val fragment: AndroidWebFragment) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // A value above 100 would leave the visible flag as it was, but that value would still be
        // stored as progress.
        if (newProgress < 100) fragment.webViewModel.getVisible().set(true)
        else if (newProgress == 100) fragment.webViewModel.getVisible().set(false)
        fragment.webViewModel.getProgress().set(newProgress)
    }
}
