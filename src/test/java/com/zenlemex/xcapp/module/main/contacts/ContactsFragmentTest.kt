/*
 * Opens the contacts tab through PageHost with a token from the stub backend's login, set in setUp
 * and cleared in tearDown. shows waits until the given texts appear on the page. One test walks
 * from the root department down to people, the contact dialog, dialing and an empty department.
 * The other pulls to refresh, first with a valid token and then with an expired one.
 */
package com.zenlemex.xcapp.module.main.contacts

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.network.api.StubBackend
import app.util.lazy.AppConfig
import backend.BackendServer
import com.zenlemex.xcapp.PageHost
import com.zenlemex.xcapp.PageHost.Companion.idle
import com.zenlemex.xcapp.PageHost.Companion.tap
import com.zenlemex.xcapp.PageHost.Companion.texts
import com.zenlemex.xcapp.PageHost.Companion.until
import com.zenlemex.xcapp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

/** The contacts tab from its root down to a person, the contact dialog and dial, refresh, no data. */
@RunWith(RobolectricTestRunner::class)
class ContactsFragmentTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = StubBackend.start()
        // Set before any tab starts so its requests carry the token; tearDown clears it so the
        // next test does not start with it.
        AppConfig.token = StubBackend.login().access_token
    }

    @After
    fun tearDown() {
        AppConfig.token = null
        server.stop()
    }

    /**
     * Only checks that all the given texts are among the page's texts; their order and any extra
     * rows are not checked.
     */
    private fun PageHost.shows(vararg rows: String) = until { texts(page.requireView()).containsAll(rows.toList()) }

    private fun dialog() = ShadowDialog.getLatestDialog()

    @Test
    fun departmentsDownToPeopleAndDial() {
        val host = PageHost.tab(ContactsFragment::class.java)
        host.shows("通讯录", "市河长办")
        tap(host.page.requireView(), "市河长办")
        host.shows("市河长办", "综合科", "督查科", "东城区河长办")
        tap(host.page.requireView(), "东城区河长办")
        host.shows("巡查组", "宣传组")
        tap(host.page.requireView(), "巡查组")
        // people sorted by their index letter: 孙七 (S) before 赵六 (Z)
        until { texts(host.page.requireView()).filter { it == "孙七" || it == "赵六" } == listOf("孙七", "赵六") }

        tap(host.page.requireView(), "赵六")
        val contact = dialog()
        assertEquals("13800000004", contact.findViewById<TextView>(R.id.tvPhone).text.toString())
        // The dialog shows the person's department and the organization above it, "巡查组" under
        // "东城区河长办".
        assertEquals("巡查组" to "东城区河长办", contact.findViewById<TextView>(R.id.tvDepartment).text.toString() to contact.findViewById<TextView>(R.id.tvOrg).text.toString())
        val call = contact.findViewById<TextView>(R.id.tvCall)
        assertEquals("呼叫", call.text.toString())
        // With a mobile number, the button starts the dialer with a tel: URI and closes the
        // dialog.
        call.performClick()
        val dial = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:13800000004", dial.action to dial.dataString)
        assertFalse(contact.isShowing)

        // a person without a mobile: the button only closes
        tap(host.page.requireView(), "孙七")
        val noMobile = dialog()
        assertEquals("确定", noMobile.findViewById<TextView>(R.id.tvCall).text.toString())
        noMobile.findViewById<TextView>(R.id.tvCall).performClick()
        // Without a mobile number, nothing is started.
        assertNull(shadowOf(host).nextStartedActivity)
        assertFalse(noMobile.isShowing)

        // a department without people
        host.nav.navigateUp()
        idle()
        tap(host.page.requireView(), "宣传组")
        until { host.page.requireView().findViewById<View>(R.id.tvNoData).isShown }
    }

    @Test
    fun pullToRefreshReloads() {
        val host = PageHost.tab(ContactsFragment::class.java)
        host.shows("市河长办")
        val refresh = host.page.requireView().findViewById<SwipeRefreshLayout>(R.id.srlContainer)
        val rows = host.page.requireView().findViewById<RecyclerView>(R.id.rvContactList).adapter!!
        // The listener is read from SwipeRefreshLayout's private field, so onRefresh can be called
        // as a pull gesture would.
        val pull = ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(refresh, "mListener")
        // The first load's spinner must stop before the loop, or the checks below would race it.
        until { !refresh.isRefreshing }
        for (expired in listOf(false, true)) {
            // Moving the server clock 7201 s ahead makes the token fail on the stub backend, as
            // the empty list expected below shows.
            if (expired) server.advanceClock(7201)
            refresh.isRefreshing = true
            pull.onRefresh()
            // A refresh clears the list at once, before the reload answers.
            assertEquals(0, rows.itemCount)
            // the list comes back, or the expired token's error only stops the spinner
            until { !refresh.isRefreshing }
            // One row back, the root department; none after the failed request.
            assertEquals(if (expired) 0 else 1, rows.itemCount)
        }
    }
}
