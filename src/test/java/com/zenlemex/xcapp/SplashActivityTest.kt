package com.zenlemex.xcapp

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import app.session.UserSession
import com.zenlemex.xcapp.module.SplashActivity
import com.zenlemex.xcapp.module.login.LoginActivity
import com.zenlemex.xcapp.module.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * The splash routes to login without a session and to main with one, and finishes (the login
 * screen after the protocol page: LoginFragmentTest).
 */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private fun startFromSplash(): Pair<SplashActivity, Intent?> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var started: Intent? = null
        // the timer starts the next screen and then finishes the splash on its own thread
        for (i in 0 until 40) {
            shadowOf(Looper.getMainLooper()).idle()
            started = started ?: shadowOf(splash).nextStartedActivity
            if (started != null && splash.isFinishing) break
            Thread.sleep(100)
        }
        return splash to started
    }

    @Test
    fun withoutSessionGoesToLogin() {
        val (splash, started) = startFromSplash()
        assertEquals(LoginActivity::class.java.name, started?.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun withSessionGoesToMain() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_session", 0).edit()
            .putString("token", "t").commit()
        assertTrue(UserSession.isLoggedIn())
        val (splash, started) = startFromSplash()
        assertEquals(MainActivity::class.java.name, started?.component?.className)
        assertTrue(splash.isFinishing)
    }

    companion object {
        /** Robolectric's default network has no type name; a device's says what it is. */
        fun wifi() {
            val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            ReflectionHelpers.setField(cm.activeNetworkInfo, "mTypeName", "WIFI")
        }
    }
}
