package com.zenlemex.xcapp.module.login

import android.Manifest
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import android.widget.Switch
import app.config.AppUrls
import app.session.UserSession
import app.util.lazy.AppConfig
import com.tencent.bugly.beta.Beta
import com.zenlemex.jsbridge.ProtocolJsBridge
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.module.setting.ConstantFragment
import com.zenlemex.xcapp.module.web.AndroidWebFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Agreement, password login, address settings and upgrade check, from the login screen. */
class LoginFragmentTest : LoginTestBase() {

    private fun protocol() = (page() as AndroidWebFragment).requireView().findViewById<WebView>(R.id.webView)
        .let { shadowOf(it).getJavascriptInterface("ProtocolJsBridge") as ProtocolJsBridge }

    /** On first start the protocol page opens; "同意" returns to login, is remembered and asks once for the permissions. */
    @Test
    fun agreementIsRememberedAndLeadsToThePermissions() {
        startLogin()
        assertTrue(page() is AndroidWebFragment)
        protocol().toMainPage()
        idle()

        assertTrue(UserSession.isAgreeProtocol)
        assertTrue(page() is LoginFragment)
        // the agreement is answered once: the permission request, without the explaining dialog on top
        assertEquals(listOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            shadowOf(login).lastRequestedPermission.requestedPermissions.toList())
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())

        // the next start goes straight to the login page; without the permissions a dialog explains them
        startLogin()
        assertTrue(page() is LoginFragment)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    /** The system back on the protocol page goes back in its history; with none left, on to the login page. */
    @Test
    fun backOnTheProtocolPage() {
        startLogin()
        val protocol = page()
        val web = (protocol as AndroidWebFragment).requireView().findViewById<WebView>(R.id.webView)
        shadowOf(web).setCanGoBack(true)
        shadowOf(web).webViewClient.onPageFinished(web, AppUrls.privacyPolicyUrl)
        login.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, shadowOf(web).goBackInvocations)
        shadowOf(web).setCanGoBack(false)
        login.onBackPressedDispatcher.onBackPressed()
        idle()
        // left: the login page, its agreement still unanswered, opens the protocol anew
        assertNotSame(protocol, page())
    }

    /** "不同意" closes the app and nothing is remembered. */
    @Test
    fun disagreeingQuits() {
        startLogin()
        protocol().quitSystem()
        idle()
        assertTrue(login.isFinishing)
        assertFalse(UserSession.isAgreeProtocol)
    }

    /**
     * A user's name and password give a stored token and user, the push token goes up under the
     * user's id, and the main screen opens.
     */
    @Test
    fun passwordLogin() {
        agreedAndGranted()
        startLogin()
        type(R.id.etUsername, "lisi")
        type(R.id.etPassword, "123456")
        tap(R.id.tvLogin)
        assertTrue(waitFor { mainStarted() })

        assertEquals("李四", UserSession.getUser()?.userInfo?.name)
        assertEquals(UserSession.getTokenInfo()?.access_token, AppConfig.token)
        assertEquals("lisi", UserSession.getUsername())
        val pushToken = UserSession.getPushToken()
        assertTrue(pushToken.isNotEmpty())
        assertTrue(waitFor { server.pushTokens().values.any { it["token"].asString == pushToken } })
        val upload = server.pushTokens().values.single { it["token"].asString == pushToken }
        assertEquals("u2", upload["userId"].asString)
        assertEquals("u2", upload["loginUserId"].asString)
    }

    /** Empty fields are refused before any call; a wrong password leaves the user on the login page. */
    @Test
    fun emptyFieldsAndWrongPasswordAreRefused() {
        agreedAndGranted()
        startLogin()
        tap(R.id.tvLogin)
        assertEquals("请填写用户名", ShadowToast.getTextOfLatestToast())
        type(R.id.etUsername, "zhangsan")
        tap(R.id.tvLogin)
        assertEquals("请填写密码", ShadowToast.getTextOfLatestToast())
        assertEquals("登录", text(R.id.tvLogin))

        type(R.id.etPassword, "654321")
        tap(R.id.tvLogin)
        assertTrue(waitFor { view<TextView>(R.id.tvLogin).isEnabled })
        assertEquals("登录", text(R.id.tvLogin))
        assertNull(UserSession.getTokenInfo())
        assertFalse(mainStarted())
    }

    /**
     * Four quick taps on the logo open the address settings; the addresses saved there are the
     * ones the login uses, and "恢复默认" brings the defaults back.
     */
    @Test
    fun addressSettings() {
        agreedAndGranted()
        val stub = UserSession.loginAddress
        UserSession.baseAddress = AppUrls.API_LIST_FALLBACK.baseUrl
        UserSession.loginAddress = AppUrls.API_LIST_DEFAULT.baseUrl
        UserSession.platformAddress = AppUrls.apiBaseUrl
        startLogin()
        repeat(4) { view<View>(R.id.ivLoginIcon).performClick() }
        idle()
        assertTrue(page() is ConstantFragment)
        assertEquals(AppUrls.API_LIST_DEFAULT.baseUrl, text(R.id.etLoginAddress))

        // a new base address carries the paths of the other addresses with it, and leaves other hosts
        type(R.id.etHomeAddress, AppUrls.imageUrl + "/h5")
        type(R.id.etLoginAddress, stub)
        type(R.id.etPlatformAddress, stub)
        type(R.id.etBaseAddress, "http://10.0.2.2:8080")
        assertEquals(listOf("http://10.0.2.2:8080/h5", stub, stub), listOf(R.id.etHomeAddress, R.id.etLoginAddress, R.id.etPlatformAddress).map { text(it) })
        view<Switch>(R.id.switchWeb).isChecked = true
        tap(R.id.tvConstantConfirm)
        assertTrue(page() is LoginFragment)
        assertEquals(stub, UserSession.loginAddress)
        assertEquals("http://10.0.2.2:8080/h5", UserSession.homeAddress)
        assertTrue(UserSession.webSwitch)

        type(R.id.etUsername, "zhangsan")
        type(R.id.etPassword, "123456")
        tap(R.id.tvLogin)
        assertTrue(waitFor { mainStarted() })

        startLogin()
        repeat(4) { view<View>(R.id.ivLoginIcon).performClick() }
        idle()
        tap(R.id.tvConstantRecover)
        assertEquals(AppUrls.API_LIST_FALLBACK.baseUrl, text(R.id.etBaseAddress))
        assertEquals(AppUrls.API_LIST_DEFAULT.baseUrl, UserSession.loginAddress)
        assertEquals(AppUrls.apiBaseUrl, UserSession.platformAddress)
        assertFalse(UserSession.webSwitch)
        assertFalse(view<Switch>(R.id.switchWeb).isChecked)
    }

    /**
     * The login page checks for an upgrade with the dialog when the last upgrade was found more than
     * 8 hours ago, else silently; the upgrade listener Bugly calls records the time and the state.
     */
    @Test
    fun upgradeCheckEveryEightHours() {
        agreedAndGranted()
        startLogin()
        assertEquals(listOf("manual"), UpgradeCheck.checks)
        val appVm = (page() as LoginFragment).appViewModel

        // Bugly: a newer version was found by the check
        Beta.upgradeStateListener.onUpgradeSuccess(true)
        assertTrue(appVm.hasNewVersion.value!!)
        assertTrue(System.currentTimeMillis() - UserSession.getLastUpgradeCheckTime() < 60_000)
        startLogin()
        assertEquals("auto silent", UpgradeCheck.checks.last())

        // Bugly: no newer version (also what a check that can't reach Bugly's server ends with)
        Beta.upgradeStateListener.onUpgradeNoVersion(false)
        assertFalse(appVm.hasNewVersion.value!!)

        UserSession.setUpgradeTime(System.currentTimeMillis() - 8 * 3600_000L - 1000)
        startLogin()
        assertEquals("manual", UpgradeCheck.checks.last())
    }
}
