/*
 * Opens the detail page the way the main graph's callers do, by navigating from simpleTextFragment
 * with "loadUrl" and "title" arguments. It checks the page through Robolectric's shadow of the
 * system WebView inside the X5 view, while the X5Offline shadows stop the SDK from fetching a core
 * or reporting. One test feeds progress values to the page's WebChromeClient and uses the
 * toolbar's back; the other uses the activity's back dispatcher. In both, back calls goBack while
 * canGoBack is true. Once it is false, back pops the graph to simpleTextFragment.
 */
package com.zenlemex.xcapp.module.details

import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.core.view.children
import com.zenlemex.base_library.toolbar.CenterTitleToolbar
import com.zenlemex.xcapp.PageHost
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.X5Offline
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The detail page (X5) as the main graph opens it: its title, the page, the loading bar and
 * the toolbar's back (page history first, then the screen). X5 runs on the system WebView it wraps.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.tencent.smtt.sdk"], shadows = [X5Offline.Fetch::class, X5Offline.Report::class, X5Offline.Stat::class])
class DetailFragmentTest {

    @Test
    fun pageWithProgressAndBack() {
        val url = "file:///android_asset/protocol/index.html"
        val host = PageHost.open(R.id.detailFragment, bundleOf("loadUrl" to url, "title" to "河道详情"))
        val view = host.page!!.requireView()
        val toolbar = view.findViewById<CenterTitleToolbar>(R.id.toolbar)
        // The view property gives the wrapped android.webkit.WebView, whose shadow exposes
        // lastLoadedUrl and the clients the page installed.
        val web = view.findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView).view as android.webkit.WebView
        val bar = view.findViewById<ProgressBar>(R.id.progressBar)
        assertEquals("河道详情", toolbar.title)
        assertEquals(url, shadowOf(web).lastLoadedUrl)

        // Records max and visibility before any progress, then progress and visibility after each
        // callback. Expected trace: 100 and GONE at start, 40 and VISIBLE at 40, 100 and GONE at
        // 100.
        val progress = mutableListOf<Any>(bar.max, bar.visibility)
        for (p in listOf(40, 100)) {
            shadowOf(web).webChromeClient.onProgressChanged(web, p)
            // Runs whatever the callback posted before the bar is read.
            shadowOf(Looper.getMainLooper()).idle()
            progress.addAll(listOf(bar.progress, bar.visibility))
        }
        assertEquals(listOf(100, View.GONE, 40, View.VISIBLE, 100, View.GONE), progress)

        // The toolbar's navigation button is its only ImageButton child that the test relies on.
        val back = toolbar.children.first { it is ImageButton }
        shadowOf(web).setCanGoBack(true)
        back.performClick()
        assertEquals(1, shadowOf(web).goBackInvocations)
        shadowOf(web).setCanGoBack(false)
        back.performClick()
        // With no history left, the click navigates up. Idling lets the pop finish before the
        // destination is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.simpleTextFragment, host.navHost.navController.currentDestination?.id)
    }

    /** The system back: the page's history first; with none left (the page moved within itself) it leaves the screen. */
    @Test
    fun systemBack() {
        val url = "file:///android_asset/protocol/index.html"
        val host = PageHost.open(R.id.detailFragment, bundleOf("loadUrl" to url, "title" to "河道详情"))
        val web = host.page.requireView().findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView).view as android.webkit.WebView
        shadowOf(web).setCanGoBack(true)
        // Reports a finished in-page route before the first back, as a page moving within itself
        // does. canGoBack is already true, so back should go to the page's history.
        shadowOf(web).webViewClient.onPageFinished(web, "$url#/privacyPolicy")
        host.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, shadowOf(web).goBackInvocations)
        shadowOf(web).setCanGoBack(false)
        host.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.simpleTextFragment, host.nav.currentDestination?.id)
    }
}
