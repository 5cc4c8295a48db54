/*
 * Walks the personal data page from a logged-in session, as a user with no mobile number. It
 * checks the label and value texts in order and the status bar colour, navigates to the password
 * page and back, then cancels the logout dialog once and confirms it once. The server is started
 * inside the test and stopped in finally, so a failed assertion still stops it. assertLoggedOut is
 * shared with the password change test, which ends the same way.
 */
package com.zenlemex.xcapp.module.personal

import android.app.Dialog
import android.widget.TextView
import app.network.api.AuthApi
import app.network.api.RetrofitManager
import app.network.api.StubBackend
import app.session.UserSession
import com.zenlemex.xcapp.PageHost
import com.zenlemex.xcapp.PageHost.Companion.idle
import com.zenlemex.xcapp.PageHost.Companion.nav
import com.zenlemex.xcapp.PageHost.Companion.page
import com.zenlemex.xcapp.PageHost.Companion.tap
import com.zenlemex.xcapp.PageHost.Companion.texts
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.module.login.LoginActivity
import com.zenlemex.xcapp.module.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Personal data of a user without a mobile, and logout (cancel, then confirm) back to login. */
@RunWith(RobolectricTestRunner::class)
class PersonalDataFragmentTest {

    /** What the login screen leaves behind: the session's token and user. */
    private fun loggedIn(username: String) {
        val token = StubBackend.login(username)
        UserSession.saveTokenInfo(token)
        UserSession.saveUser(runBlocking { RetrofitManager.create(AuthApi::class.java).getUserInfo("Bearer " + token.access_token).data })
    }

    @Test
    fun personalDataAndLogout() {
        val server = StubBackend.start()
        try {
            loggedIn("sunqi")
            // A push token set here must appear on the page after its label.
            UserSession.setPushToken("push-7")
            val main = PageHost.main()
            main.nav().navigate(R.id.action_mainFragment_to_personalFragment)
            idle()
            val page = main.page().requireView()
            // no mobile: nothing between its label and the next
            // no status-bar color chosen: the app bar's, under the page's light status-bar text
            assertEquals(0xff1e88e5.toInt(), main.window.statusBarColor)
            assertEquals(listOf("个人资料", "登录名", "sunqi", "姓名", "孙七", "手机号", "单位", "东城区河长办", "推送标识", "push-7", "修改密码", "退出登录"), texts(page))

            tap(page, "修改密码")
            // The tap must move the navigator to the password page; navigateUp comes back so the
            // logout steps start from this page.
            assertEquals(R.id.modifyPwdFragment, main.nav().currentDestination!!.id)
            main.nav().navigateUp()
            idle()

            // Opens the logout dialog anew on each call and checks its title and message before
            // returning it.
            fun logoutDialog(): Dialog {
                tap(page, "退出登录")
                val dialog = ShadowDialog.getLatestDialog()
                assertEquals("退出登录" to "确定退出登录吗？", dialog.text(R.id.tvTitle) to dialog.text(R.id.tvDialogContent))
                return dialog
            }
            val cancelled = logoutDialog()
            cancelled.findViewById<TextView>(R.id.tvCancel).performClick()
            idle()
            // Cancelling must close the dialog and leave the main activity running.
            assertFalse(cancelled.isShowing || main.isFinishing)

            logoutDialog().findViewById<TextView>(R.id.tvConfirm).performClick()
            idle()
            assertLoggedOut(main)
        } finally {
            server.stop()
        }
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    companion object {
        // Logged out means the login activity was started, main is finishing, and the session
        // holds neither a login nor a user.
        fun assertLoggedOut(main: MainActivity) {
            assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
            assertTrue(main.isFinishing)
            assertFalse(UserSession.isLoggedIn())
            assertEquals(null, UserSession.getUser())
        }
    }
}
