package com.zenlemex.xcapp

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import app.init.SdkInitializer
import com.evrorel.SdkTests
import com.huawei.hms.hmsscankit.ScanActivity
import com.huawei.hms.hmsscankit.ScanUtil
import com.zenlemex.base_library.navigation.HideShowNavHostFragment
import com.zenlemex.xcapp.module.main.MainActivity
import com.zenlemex.xcapp.module.main.MainFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Test host for the pages behind the main screen, whose first tab (the map) stops at its licence check:
 * the app's nav host (as in MainActivity) on the main graph, started at the page under test with the
 * arguments the graph's callers give it. A tab page of the main screen (contacts, mine) stands at
 * mainFragment, so the main screen's actions are its own.
 */
class PageHost : AppCompatActivity() {

    lateinit var navHost: HideShowNavHostFragment

    val nav: NavController get() = navHost.navController

    /** The page on screen. */
    val page: Fragment get() = navHost.childFragmentManager.primaryNavigationFragment!!

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        navHost = HideShowNavHostFragment()
        supportFragmentManager.beginTransaction().add(android.R.id.content, navHost)
            .setPrimaryNavigationFragment(navHost).commitNow()
        val graph = nav.navInflater.inflate(R.xml.main_navation)
        graph.startDestination = intent.getIntExtra("start", R.id.mainFragment)
        intent.getStringExtra("tab")?.let { (graph.findNode(R.id.mainFragment) as FragmentNavigator.Destination).className = it }
        if (!intent.hasExtra("to")) return nav.setGraph(graph, intent.getBundleExtra("args"))
        nav.graph = graph
        nav.navigate(intent.getIntExtra("to", 0), intent.getBundleExtra("args"))
    }

    companion object {
        fun start(destination: Int, args: Bundle? = null): PageHost = launch(Intent().putExtra("start", destination).putExtra("args", args))

        /** [destination] navigated to from a plain page (simpleTextFragment), as the graph's callers open it. */
        fun open(destination: Int, args: Bundle): PageHost =
            launch(Intent().putExtra("start", R.id.simpleTextFragment).putExtra("to", destination).putExtra("args", args))

        fun tab(page: Class<out Fragment>): PageHost = launch(Intent().putExtra("tab", page.name))

        private fun launch(intent: Intent): PageHost =
            Robolectric.buildActivity(PageHost::class.java, intent.setClass(RuntimeEnvironment.getApplication(), PageHost::class.java))
                .setup().get().also { idle() }

        /**
         * MainActivity from its start, its map tab never made: the tab pager is hidden as the main page's view
         * is made. The SDKs (X5, Bugly and push reach their makers' servers) count as started by the login
         * screen for this test's application.
         */
        fun main(): MainActivity {
            SdkTests.reset()
            val started = SdkInitializer::class.java.getDeclaredField("initialized").apply { isAccessible = true }
            val was = started.getBoolean(SdkInitializer)
            started.setBoolean(SdkInitializer, true)
            val controller = Robolectric.buildActivity(MainActivity::class.java).create()
            controller.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                    if (f is MainFragment) v.findViewById<View>(R.id.vpHome).visibility = View.GONE
                }
            }, true)
            return controller.start().resume().visible().get().also { idle(); started.setBoolean(SdkInitializer, was) }
        }

        fun MainActivity.nav(): NavController =
            (supportFragmentManager.findFragmentById(R.id.host_fragment) as NavHostFragment).navController

        fun MainActivity.page(): Fragment =
            supportFragmentManager.findFragmentById(R.id.host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

        /** Scans [text] the way Mine's scan does: the scan screen's result comes back to MainActivity. */
        fun MainActivity.scan(text: String) {
            ScanUtil.startScan(this, MainActivity.REQUEST_CODE_SCAN, null)
            val started = shadowOf(this).nextStartedActivity
            val scan = Robolectric.buildActivity(ScanActivity::class.java, started).setup().get()
            val form = scan.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
            (form.getChildAt(1) as EditText).setText(text)
            form.getChildAt(2).performClick()
            shadowOf(this).receiveResult(started, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
            idle()
        }

        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        /** Runs the main looper until [done] holds (replies come from the stub backend's thread). */
        fun until(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!done()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                idle()
                Thread.sleep(10)
            }
        }

        /** The texts shown under [view], in order. */
        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
            else -> emptyList()
        }

        /** Taps the shown view reading [text] (or its clickable parent), once it shows; a user's taps come seconds apart. */
        fun tap(root: View, text: String) {
            app.ui.click.ClickGuard.lastClickTime = 0
            var found: View? = null
            until { found = find(root, text); found != null }
            var view = found!!
            while (!view.isClickable) view = view.parent as View
            view.performClick()
            idle()
        }

        private fun find(view: View, text: String): View? = when {
            !view.isShown -> null
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
            view is TextView && view.text.toString() == text -> view
            else -> null
        }
    }
}
