package com.zenlemex.xcapp

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.zenlemex.jsbridge.ProtocolJsBridge
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): starts the launcher activity under Robolectric the way Android does,
 * follows each activity it starts, prints what each screen shows and writes a screenshot of each to
 * target/screens/. Not part of the test run; `mvn -B test -Dtest=AppLauncher` runs it.
 * `-Dstart.token=…` starts with a stored session token (a logged-in user).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        System.getProperty("start.token")?.let {
            app.getSharedPreferences("user_session", 0).edit().putString("token", "{\"access_token\":\"$it\"}").commit()
        }
        SplashActivityTest.wifi()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var step = 0
        while (intent != null && step < 5) {
            step++
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<out Activity>
            val activity = try {
                Robolectric.buildActivity(cls, intent).setup().get()
            } catch (e: Throwable) {
                println("[$step] ${cls.name} stopped: ${generateSequence(e) { it.cause }.last()}")
                return
            }
            idle()
            agreeProtocol(activity, step)
            println("[$step] ${cls.name}")
            texts(activity.window.decorView).forEach { println("    $it") }
            screenshot(activity, File("target/screens/$step-${cls.simpleName}.png"))
            intent = nextStarted(activity)
            println(if (intent != null) "    -> starts ${intent.component?.className}" else "    (stays)")
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The first start shows the protocol page (a web page): taps its "同意" the way the page does. */
    private fun agreeProtocol(activity: Activity, step: Int) {
        val webView = views(activity.window.decorView).filterIsInstance<WebView>().firstOrNull() ?: return
        val bridge = shadowOf(webView).getJavascriptInterface("ProtocolJsBridge") as? ProtocolJsBridge ?: return
        println("[$step] ${activity.javaClass.name}: protocol page ${shadowOf(webView).lastLoadedUrl}")
        screenshot(activity, File("target/screens/$step-protocol.png"))
        println("    -> 同意")
        bridge.toMainPage()
        idle()
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** Waits up to 3 s (timers run on real threads) for the activity to start another. */
    private fun nextStarted(activity: Activity): Intent? {
        repeat(30) {
            idle()
            shadowOf(activity).nextStartedActivity?.let {
                if (it.component != null) return it
                // the system's permission screen
                println("    -> asks for ${it.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")?.toList()}")
            }
            Thread.sleep(100)
        }
        return null
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is EditText -> listOf("[${view.text.ifEmpty { view.hint ?: "" }}]")
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        else -> emptyList()
    }

    private fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        if (root.width == 0 || root.height == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("    screenshot: $file")
    }
}
