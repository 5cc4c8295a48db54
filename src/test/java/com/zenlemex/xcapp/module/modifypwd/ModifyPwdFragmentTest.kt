/*
 * Exercises the change-password page against a stub backend, with a session saved the way a real
 * login saves it. One test submits inputs through a helper that fills all three fields and taps
 * confirm, checking the tip each rule produces, then toggles the old password's visibility. The
 * other reaches the page through main navigation and makes a real change. It expects the session
 * to be cleared and login reopened, then confirms the server accepts the new password.
 */
package com.zenlemex.xcapp.module.modifypwd

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.network.api.AuthApi
import app.network.api.RetrofitManager
import app.network.api.StubBackend
import app.util.ext.getAppViewModel
import app.session.UserSession
import app.util.lazy.AppConfig
import backend.BackendServer
import com.zenlemex.xcapp.PageHost
import com.zenlemex.xcapp.PageHost.Companion.idle
import com.zenlemex.xcapp.PageHost.Companion.nav
import com.zenlemex.xcapp.PageHost.Companion.page
import com.zenlemex.xcapp.PageHost.Companion.tap
import com.zenlemex.xcapp.PageHost.Companion.until
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.module.personal.PersonalDataFragmentTest.Companion.assertLoggedOut
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The password rules in their order, a wrong old password from the server, and a change that logs out. */
@RunWith(RobolectricTestRunner::class)
class ModifyPwdFragmentTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = StubBackend.start()
        val token = StubBackend.login("lisi")
        // The page reads the session, so both the token and the user are saved; the user comes
        // from the server's user-info call made with the Bearer token.
        UserSession.saveTokenInfo(token)
        UserSession.saveUser(runBlocking { RetrofitManager.create(AuthApi::class.java).getUserInfo("Bearer " + token.access_token).data })
    }

    @After
    fun tearDown() {
        AppConfig.token = null
        server.stop()
    }

    /**
     * Fills the old, new and repeated new password fields, then taps the button labelled 确定.
     */
    private fun View.submit(old: String, new: String, again: String) {
        findViewById<EditText>(R.id.etOriginalPwd).setText(old)
        findViewById<EditText>(R.id.etNewPwd).setText(new)
        findViewById<EditText>(R.id.etNewPwdSecond).setText(again)
        tap(this, "确定")
    }

    @Test
    fun rulesAndWrongOldPassword() {
        getAppViewModel() // made by the login screen, with the session's user
        val page = PageHost.start(R.id.modifyPwdFragment).page.requireView()
        val tip = page.findViewById<TextView>(R.id.tvPwdErrorTip)
        // Each case breaks only the rule it names: an empty old password, new passwords of 3 and
        // then 13 characters, a repeat that differs, a new password equal to the old one, and last
        // a wrong old password that only the server rejects.
        for ((input, message) in listOf(
            Triple("", "abcdef", "abcdef") to "请输入原密码和新密码",
            Triple("123456", "abc", "abc") to "密码长度为6-12位",
            Triple("123456", "abcdefghijklm", "abcdefghijklm") to "密码长度为6-12位",
            Triple("123456", "abcdef", "abcdeg") to "两次输入的新密码不一致",
            Triple("123456", "123456", "123456") to "新密码不能与原密码相同",
            Triple("654321", "abcdef", "abcdef") to "原密码错误"
        )) {
            // Clearing the tip first means the wait below sees this submission's message and not
            // the previous one.
            tip.text = ""
            page.submit(input.first, input.second, input.third)
            until { tip.text.isNotEmpty() }
            assertEquals(message, tip.text.toString())
            assertTrue(tip.isShown)
        }
        // Logging in with the original password still succeeds, so none of the rejected
        // submissions changed it.
        StubBackend.login("lisi", "123456")

        // the eye shows and hides the old password
        val old = page.findViewById<EditText>(R.id.etOriginalPwd)
        for (shown in listOf(true, false)) {
            // Reset before each of the two back-to-back clicks so that each click counts.
            app.ui.click.ClickGuard.lastClickTime = 0
            page.findViewById<View>(R.id.ivPasswordVisibility).performClick()
            idle()
            assertEquals(if (shown) HideReturnsTransformationMethod::class.java else PasswordTransformationMethod::class.java, old.transformationMethod.javaClass)
        }
    }

    @Test
    fun changedPasswordLogsOut() {
        val main = PageHost.main()
        main.nav().navigate(R.id.action_mainFragment_to_personalFragment)
        main.nav().navigate(R.id.action_personalFragment_to_modifyPwdFragment)
        idle()
        val page = main.page().requireView()
        page.submit("123456", "lisi2024", "lisi2024")
        until { main.isFinishing }
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast())
        assertLoggedOut(main)
        // The new password must now log in.
        StubBackend.login("lisi", "lisi2024")
    }
}
