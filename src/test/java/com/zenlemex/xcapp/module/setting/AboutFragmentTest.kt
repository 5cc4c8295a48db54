/*
 * Checks the tutorial and About pages as they render inside a hosted navigation graph. It covers
 * the tutorial's title and first step, the version line, the two legal links that each open the
 * web page with a white, light status bar, and the hidden run of taps on the logo.
 */
package com.zenlemex.xcapp.module.setting

import android.view.View
import app.config.AppUrls
import com.zenlemex.xcapp.PageHost
import com.zenlemex.xcapp.PageHost.Companion.idle
import com.zenlemex.xcapp.PageHost.Companion.tap
import com.zenlemex.xcapp.PageHost.Companion.texts
import com.zenlemex.xcapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The tutorial page; About's version, its agreement and privacy pages, and four quick taps to the address settings. */
@RunWith(RobolectricTestRunner::class)
class AboutFragmentTest {

    @Test
    fun tutorial() {
        val texts = texts(PageHost.start(R.id.tutorialFragment).page.requireView())
        assertEquals("使用教程", texts[0])
        assertTrue(texts[1].startsWith("1. 在“巡查”页选择河湖后开始巡查"))
    }

    @Test
    fun about() {
        val host = PageHost.start(R.id.aboutFragment)
        // Matched by prefix on a fixed version, so this assertion fails whenever the shown version
        // changes.
        assertTrue(texts(host.page.requireView()).any { it.startsWith("当前版本：v1.0.7") })

        for ((link, url) in listOf("《用户协议》" to AppUrls.userAgreementUrl, "《隐私政策》" to AppUrls.privacyPolicyUrl)) {
            tap(host.page.requireView(), link)
            assertEquals(R.id.webFragment, host.nav.currentDestination!!.id)
            val args = host.page.requireArguments()
            assertEquals(listOf(url, "#ffffff", true), listOf(args.getString("loadUrl"), args.getString("statusBarColor"), args.getBoolean("statusBarLight")))
            // Returns to About and drains the main looper, so the next link's tap finds About's
            // view again.
            host.nav.navigateUp()
            idle()
        }

        val logo = host.page.requireView().findViewById<View>(R.id.ivAboutLogo)
        // taps within a second of each other
        repeat(3) { logo.performClick() }
        // Three quick taps leave About in place.
        assertEquals(R.id.aboutFragment, host.nav.currentDestination!!.id)
        // The fourth tap is the one that opens the constants page.
        logo.performClick()
        assertEquals(R.id.constantFragment, host.nav.currentDestination!!.id)
    }
}
