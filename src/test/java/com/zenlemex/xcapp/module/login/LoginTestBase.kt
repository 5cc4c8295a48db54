package com.zenlemex.xcapp.module.login

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.network.api.StubBackend
import app.init.SdkInitializer
import app.session.UserSession
import backend.BackendServer
import com.evrorel.SDKInitializerTest
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.SplashActivityTest
import com.zenlemex.xcapp.common.customview.VerificationView
import com.zenlemex.xcapp.module.main.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/**
 * The login screens as a user meets them: LoginActivity started with the stub backend on 127.0.0.1
 * (the address settings point at it). X5's start and Bugly's upgrade check reach their makers' servers:
 * here they only record the calls.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    instrumentedPackages = ["com.tencent.smtt.sdk", "com.tencent.bugly.beta.Beta"],
    shadows = [SDKInitializerTest.X5::class, UpgradeCheck::class]
)
abstract class LoginTestBase {

    lateinit var server: BackendServer
    lateinit var login: LoginActivity

    @Before
    fun startBackend() {
        server = StubBackend.start()
        SplashActivityTest.wifi()
        UpgradeCheck.checks.clear()
        // a new process: the SDKs start again
        ReflectionHelpers.setStaticField(SdkInitializer::class.java, "initialized", false)
    }

    @After
    fun stopBackend() = server.stop()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A user who agreed to the protocol before and granted the two permissions. */
    fun agreedAndGranted() {
        UserSession.isAgreeProtocol = true
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    fun startLogin(): LoginActivity {
        login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        idle()
        return login
    }

    /** The page the login graph shows. */
    fun page(): Fragment = (login.supportFragmentManager.findFragmentById(R.id.login_host_fragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment!!

    fun <T : View> view(id: Int): T = page().requireView().findViewById(id)

    fun type(id: Int, text: String) = view<EditText>(id).setText(text)

    /** A tap (the app ignores taps within 500 ms of the last one: a user's taps are further apart). */
    fun tap(id: Int) {
        app.ui.click.ClickGuard.lastClickTime = 0
        view<View>(id).performClick()
        idle()
    }

    fun typeCode(code: String) {
        val boxes = view<VerificationView>(R.id.verificationView)
        for (i in boxes.childCount - 1 downTo 0) (boxes.getChildAt(i) as EditText).setText("")
        code.forEachIndexed { i, c -> (boxes.getChildAt(i) as EditText).setText(c.toString()) }
    }

    /** Runs the main looper until [done] holds (the stub backend answers on other threads). */
    fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            idle()
            if (done()) return true
            Thread.sleep(10)
        }
        return false
    }

    fun shown(id: Int) = view<View>(id).isShown

    fun text(id: Int) = view<TextView>(id).text.toString()

    /** Whether the login screen has started the main screen. */
    fun mainStarted() = shadowOf(login).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name
}
