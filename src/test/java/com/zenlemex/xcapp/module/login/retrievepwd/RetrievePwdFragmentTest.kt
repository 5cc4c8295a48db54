/*
 * Drives the forgotten-password flow of the login screen against the stub backend, starting each
 * test on the retrieve page that setup reaches from the login page. toStep3 walks step 1 (the
 * phone number) and step 2 (the SMS code the server recorded) so the tests can begin at the
 * new-password form, and newPassword fills both fields and submits. A new password is checked both
 * through the screen and by logging in straight against the stub backend.
 */
package com.zenlemex.xcapp.module.login.retrievepwd

import android.view.View
import app.network.api.StubBackend
import app.session.UserSession
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.module.login.LoginFragment
import com.zenlemex.xcapp.module.login.LoginTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Retrieve the password in three steps from "忘记密码" on the login screen. */
class RetrievePwdFragmentTest : LoginTestBase() {

    @Before
    fun openRetrieve() {
        agreedAndGranted()
        startLogin()
        tap(R.id.tvForgetPwd)
        assertTrue(page() is RetrievePwdFragment)
    }

    private fun toStep3(phone: String) {
        type(R.id.etPhoneNum, phone)
        tap(R.id.tvPhoneNumNext)
        // The code request is answered on other threads, so this polls; the safe calls keep the
        // check false instead of throwing while the page has no such view yet.
        assertTrue(waitFor { page().view?.findViewById<View>(R.id.verificationView)?.isShown == true })
        // The code is the one the stub backend recorded for this number; `!!` fails the test at
        // once if none was sent.
        typeCode(server.smsCode(phone)!!)
        tap(R.id.tvVerifyCodeConfirm)
        assertTrue(waitFor { page().view?.findViewById<View>(R.id.etNewPwd)?.isShown == true })
    }

    /**
     * With one argument both fields get the same text; a second argument tests the confirm field
     * on its own.
     */
    private fun newPassword(password: String, again: String = password) {
        type(R.id.etNewPwd, password)
        type(R.id.etNewPwdEnsure, again)
        tap(R.id.tvNewPwdConfirm)
    }

    @Test
    fun retrievePassword() {
        toStep3("13800000002")
        newPassword("abc12345")
        assertTrue(waitFor { page() is LoginFragment })
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast())

        // Logging in directly against the stub backend shows the server holds the new password,
        // apart from the screen login that follows.
        assertTrue(StubBackend.login("lisi", "abc12345").access_token.isNotEmpty())
        type(R.id.etUsername, "lisi")
        type(R.id.etPassword, "abc12345")
        tap(R.id.tvLogin)
        assertTrue(waitFor { mainStarted() })
    }

    /** Step 3: empty, 6–12 characters on both, then equal; only then does the reset go to the server. */
    @Test
    fun newPasswordRules() {
        toStep3("13800000004")
        // An empty first field with a valid second still gives the empty tip. "abcde" has 5
        // characters, below 6, and "abcdefghijklm" has 13, above 12, on the confirm field alone.
        newPassword("", "abcdef")
        assertEquals(str(R.string.tip_pwd_empty), text(R.id.tvErrorTip))
        newPassword("abcde")
        assertEquals(str(R.string.tip_pwd_length_invalid), text(R.id.tvErrorTip))
        newPassword("abcdef", "abcdefghijklm")
        assertEquals(str(R.string.tip_pwd_length_invalid), text(R.id.tvErrorTip))
        newPassword("abcdef", "abcdeg")
        assertEquals(str(R.string.tip_pwd_not_consistent), text(R.id.tvErrorTip))
        assertTrue(shown(R.id.tvErrorTip))
        // The old password still works after the four refusals, so none of them reached the
        // server.
        assertTrue(StubBackend.login("zhaoliu", "123456").access_token.isNotEmpty())

        // "abcdefghijkl" has 12 characters, the upper bound, and is accepted.
        newPassword("abcdefghijkl")
        assertTrue(waitFor { page() is LoginFragment })
        assertTrue(StubBackend.login("zhaoliu", "abcdefghijkl").access_token.isNotEmpty())
    }

    /**
     * Step 1 keeps the phone-login rules; a second code within 60 s is refused, also after leaving the
     * page and coming back, which starts again at step 1.
     */
    @Test
    fun codeThrottleAndComingBack() {
        type(R.id.etPhoneNum, "")
        tap(R.id.tvPhoneNumNext)
        assertEquals(str(R.string.tip_phone_num_empty), text(R.id.tvPhoneErrorTip))
        type(R.id.etPhoneNum, "1380000000a")
        tap(R.id.tvPhoneNumNext)
        assertEquals(str(R.string.tip_phone_num_invalid), text(R.id.tvPhoneErrorTip))

        type(R.id.etPhoneNum, "13800000001")
        tap(R.id.tvPhoneNumNext)
        assertTrue(waitFor { page().view?.findViewById<View>(R.id.verificationView)?.isShown == true })
        // The send time recorded for the first code; leaving the page and coming back must not
        // reset it, or the 60 s throttle could be skipped.
        val sentAt = UserSession.getSendYzmTime()
        login.onBackPressed()
        idle()
        tap(R.id.tvForgetPwd)
        assertTrue(page() is RetrievePwdFragment)
        assertTrue(shown(R.id.etPhoneNum))
        assertEquals(sentAt, UserSession.getSendYzmTime())

        val code = server.smsCode("13800000001")
        type(R.id.etPhoneNum, "13800000001")
        tap(R.id.tvPhoneNumNext)
        assertEquals(str(R.string.tip_send_verify_code_too_often), text(R.id.tvPhoneErrorTip))
        // The code is unchanged, so no second SMS went out. The other number got none in this
        // test.
        assertEquals(code, server.smsCode("13800000001"))
        assertNull(server.smsCode("13800000002"))
    }

    private fun str(id: Int) = RuntimeEnvironment.getApplication().getString(id)
}
