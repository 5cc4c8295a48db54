/*
 * Drives the QR login screen end to end against a local stub backend. A login QR is created on the
 * server as a web page would create it, its JSON is fed to the host's scanner, and the test
 * confirms it, then checks both the app's navigation and toast and the status the server recorded.
 * The same QR is then scanned a second time: that confirm ends in an error, and the user stays on
 * the QR page with no toast until they cancel. The session token and the server are torn down in
 * finally, so later tests start logged out.
 */
package com.zenlemex.xcapp.module.qrlogin

import androidx.lifecycle.ViewModelProvider
import app.network.api.StubBackend
import app.session.UserSession
import app.util.lazy.AppConfig
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zenlemex.xcapp.PageHost
import com.zenlemex.xcapp.PageHost.Companion.nav
import com.zenlemex.xcapp.PageHost.Companion.page
import com.zenlemex.xcapp.PageHost.Companion.scan
import com.zenlemex.xcapp.PageHost.Companion.tap
import com.zenlemex.xcapp.PageHost.Companion.until
import com.zenlemex.xcapp.R
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** A web page's login QR scanned, confirmed in the app; a used QR is refused and the page is left by cancel. */
@RunWith(RobolectricTestRunner::class)
class QRLoginFragmentTest {

    /**
     * Fetches a stub backend URL synchronously and returns the "data" object of its JSON reply; a
     * missing body fails through the !! with a null-pointer error rather than an assertion.
     */
    private fun get(url: String): JsonObject =
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use {
            Gson().fromJson(it.body()!!.string(), JsonObject::class.java).getAsJsonObject("data")
        }

    @Test
    fun confirmThenCancel() {
        val server = StubBackend.start()
        try {
            // The confirm needs a logged-in session; this user is the one the server is expected
            // to record below as userId u3.
            UserSession.saveTokenInfo(StubBackend.login("wangwu"))
            val main = PageHost.main()
            // the web page's QR: its confirm address
            val url = get(server.baseUrl() + "/rs/qr/create").get("validateUrl").asString
            // The scanned text is a JSON object that holds only validateUrl.
            val qr = JsonObject().apply { addProperty("validateUrl", url) }.toString()

            main.scan(qr)
            assertEquals(R.id.QRLoginFragment, main.nav().currentDestination!!.id)
            tap(main.page().requireView(), "确认登录")
            until { main.nav().currentDestination!!.id == R.id.mainFragment }
            assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
            // The random value is whatever follows random= in the confirm URL, so the status query
            // asks about this same QR.
            val status = get(server.baseUrl() + "/rs/qr/status?random=" + url.substringAfter("random="))
            assertEquals("confirmed" to "u3", status.get("status").asString to status.get("userId").asString)

            // used once: the page stays until cancelled
            ShadowToast.reset()
            // The toasts were reset just before, so the toast count checked below only covers this
            // second attempt.
            main.scan(qr)
            tap(main.page().requireView(), "确认登录")
            // Waits until the view model reports an error, because the confirm request finishes
            // asynchronously.
            until { ViewModelProvider(main.page()).get(QRLoginVM::class.java).errorLiveData.value != null }
            assertEquals(R.id.QRLoginFragment, main.nav().currentDestination!!.id)
            assertEquals(0, ShadowToast.shownToastCount())
            tap(main.page().requireView(), "取消登录")
            assertEquals(R.id.mainFragment, main.nav().currentDestination!!.id)
        } finally {
            AppConfig.token = null
            server.stop()
        }
    }
}
