package com.zenlemex.xcapp.module.login.phone

import android.os.Looper
import android.view.View
import app.session.UserSession
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.module.login.LoginFragment
import com.zenlemex.xcapp.module.login.LoginTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Login by a code sent to the phone, from "手机号登录" on the login screen. */
class PhoneLoginFragmentTest : LoginTestBase() {

    @Before
    fun openPhoneLogin() {
        agreedAndGranted()
        startLogin()
        tap(R.id.tvLoginPhone)
        assertTrue(page() is PhoneLoginFragment)
    }

    private fun sendCode(phone: String) {
        type(R.id.etPhoneNum, phone)
        tap(R.id.tvPhoneNumNext)
    }

    private fun errorTip() = text(R.id.tvPhoneErrorTip).takeIf { shown(R.id.tvPhoneErrorTip) }

    @Test
    fun codeLogin() {
        sendCode("13800000003")
        assertTrue(waitFor { page().view?.findViewById<View>(R.id.verificationView)?.isShown == true })
        assertEquals("13800000003", text(R.id.tvPhoneNum))
        assertTrue(text(R.id.tvCountdown).startsWith("重新发送（"))

        typeCode(server.smsCode("13800000003")!!)
        tap(R.id.tvVerifyCodeConfirm)
        assertTrue(waitFor { mainStarted() })
        assertEquals("王五", UserSession.getUser()?.userInfo?.name)
        assertTrue(UserSession.isLoggedIn())
    }

    /** Step 1 refuses an empty or malformed number, an unknown one (the server's answer) and a second code within 60 s. */
    @Test
    fun phoneNumberRulesAndThrottle() {
        sendCode("")
        assertEquals(str(R.string.err_empty_phone_num), errorTip())
        sendCode("1380000000")
        assertEquals(str(R.string.err_phone_num_format), errorTip())
        sendCode("12800000003")
        assertEquals(str(R.string.err_phone_num_format), errorTip())
        sendCode("13900000000")
        assertTrue(waitFor { errorTip() == "该手机号未注册" })

        // a code sent (here: from a password reset a moment ago) holds back the next one for 60 s
        UserSession.saveSendYzmTime()
        sendCode("13800000003")
        assertEquals(str(R.string.err_phone_login_repeat), errorTip())
        assertEquals(null, server.smsCode("13800000003"))
        // the login page's way in is held back too
        login.onBackPressed()
        idle()
        assertTrue(page() is LoginFragment)
        tap(R.id.tvLoginPhone)
        assertTrue(page() is LoginFragment)
        assertEquals(str(R.string.phone_error_4), ShadowToast.getTextOfLatestToast())
    }

    /** Step 2: a wrong code and an expired one show the code error; the resend gives a new code. */
    @Test
    fun wrongAndExpiredCode() {
        sendCode("13800000001")
        assertTrue(waitFor { server.smsCode("13800000001") != null && page().view?.findViewById<View>(R.id.tvCodeErrorTip) != null })
        val code = server.smsCode("13800000001")!!
        typeCode(if (code == "000000") "111111" else "000000")
        tap(R.id.tvVerifyCodeConfirm)
        assertTrue(waitFor { shown(R.id.tvCodeErrorTip) })
        assertFalse(shown(R.id.tvPhoneNum))

        server.advanceClock(301)
        typeCode(code)
        tap(R.id.tvVerifyCodeConfirm)
        assertTrue(waitFor { shown(R.id.tvCodeErrorTip) })
        assertFalse(mainStarted())

        // the resend opens when the countdown ends
        assertFalse(view<View>(R.id.tvCountdown).isClickable)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals("重新发送", text(R.id.tvCountdown))
        tap(R.id.tvCountdown)
        assertTrue(waitFor { server.smsCode("13800000001") != code })
        assertFalse(shown(R.id.tvCodeErrorTip))
        typeCode(server.smsCode("13800000001")!!)
        tap(R.id.tvVerifyCodeConfirm)
        assertTrue(waitFor { mainStarted() })
        assertNotEquals(0L, UserSession.getSendYzmTime())
    }

    private fun str(id: Int) = RuntimeEnvironment.getApplication().getString(id)
}
