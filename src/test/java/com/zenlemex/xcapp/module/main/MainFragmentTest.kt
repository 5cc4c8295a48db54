/*
 * Runs the main screen that PageHost builds, with the GPS-status location manager shadowed. The
 * tests check that the bottom navigation's three items switch the ViewPager2 pages, that scanned
 * text is routed to one of three destinations with its argument, and that clearing the app view
 * model's token ends the track and the session and returns to login.
 */
package com.zenlemex.xcapp.module.main

import androidx.viewpager2.widget.ViewPager2
import app.util.ext.getAppViewModel
import app.session.UserSession
import app.util.lazy.AppConfig
import com.evrorel.SdkTests
import com.evrorel.track.TrackManager
import com.evrorel.track.db.TrackDB
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenlemex.xcapp.PageHost
import com.zenlemex.xcapp.PageHost.Companion.idle
import com.zenlemex.xcapp.PageHost.Companion.nav
import com.zenlemex.xcapp.PageHost.Companion.page
import com.zenlemex.xcapp.PageHost.Companion.scan
import com.zenlemex.xcapp.PageHost.Companion.texts
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.model.TokenInfo
import com.zenlemex.xcapp.module.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The main shell's tabs, the scanned QR routed three ways, and a null token back to login. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SdkTests.GpsStatusLocationManager::class])
class MainFragmentTest {

    @Test
    fun tabs() {
        val main = PageHost.main()
        val tabs = main.findViewById<BottomNavigationView>(R.id.btnNav)
        val pager = main.findViewById<ViewPager2>(R.id.vpHome)
        assertEquals(listOf("巡查", "通讯录", "我的"), (0 until tabs.menu.size()).map { tabs.menu.getItem(it).title.toString() })
        // Each item maps to the pager index equal to its menu position; going in reverse ends back
        // on the first page.
        for ((item, page) in listOf(R.id.btmMine to 2, R.id.btmContacts to 1, R.id.btmInspector to 0)) {
            tabs.selectedItemId = item
            assertEquals(page, pager.currentItem)
            assertTrue(tabs.menu.getItem(page).isChecked)
        }
    }

    @Test
    fun scannedQrRoutes() {
        val main = PageHost.main()
        val routes = listOf(
            "{\"validateUrl\":\"http://127.0.0.1/rs/qr/validate?random=k1\"}" to (R.id.QRLoginFragment to ("loadUrl" to "http://127.0.0.1/rs/qr/validate?random=k1")),
            "https://h5.example/app/page?id=3" to (R.id.webFragment to ("loadUrl" to "https://h5.example")),
            "巡查点 A-12" to (R.id.simpleTextFragment to ("content" to "巡查点 A-12"))
        )
        // route.first is the destination id; route.second pairs the argument key with its expected
        // value.
        for ((text, route) in routes) {
            main.scan(text)
            val page = main.nav().currentDestination!!
            val args = main.page().requireArguments()
            assertEquals(route.first, page.id)
            assertEquals(route.second.second, args.getString(route.second.first))
            if (page.id == R.id.simpleTextFragment) assertEquals(listOf(text), texts(main.page().requireView()))
            main.nav().navigateUp()
            idle()
            // the main screen is kept beneath, with its tabs
            assertEquals(R.id.mainFragment, main.nav().currentDestination!!.id)
            assertEquals(3, main.findViewById<BottomNavigationView>(R.id.btnNav).menu.size())
        }
    }

    @Test
    fun nullTokenGoesToLoginAndStopsTheTrack() {
        // The token is saved before the main screen starts, and AppConfig.token is then expected
        // to hold it.
        UserSession.saveTokenInfo(TokenInfo("t1", "r1"))
        val main = PageHost.main()
        SdkTests.locationOn()
        // Location is turned on first, and the assert makes sure a recording really began, so the
        // later stop means something.
        assertTrue(TrackManager.getInstance().startRecord("x1"))
        idle()
        assertEquals("t1", AppConfig.token)

        // a token that could not be refreshed (web page bridge) or a logout
        getAppViewModel().tokenLiveData.value = null
        // After the looper runs, the main screen's observer is expected to have finished the
        // track, stopped recording, cleared the token in AppConfig and the session, started
        // LoginActivity and finished itself.
        idle()
        assertNull(TrackDB.getInstance().queryUnFinishedTrack())
        assertFalse(TrackManager.getInstance().isRecording)
        assertNull(AppConfig.token)
        assertNull(UserSession.getTokenInfo())
        assertFalse(UserSession.isLoggedIn())
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
    }
}
