package com.zenlemex.xcapp

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Test host for a page of the main graph (main_navation), opened as the graph opens it: its
 * NavHostFragment navigates to the destination with the arguments. The graph's start page
 * (MainFragment) stops at the map view's licence check, so a plain page (simpleTextFragment) stands
 * first and the page is navigated to from it.
 */
class PageHost : AppCompatActivity() {

    lateinit var navHost: NavHostFragment

    val page: Fragment? get() = navHost.childFragmentManager.primaryNavigationFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        navHost = NavHostFragment()
        supportFragmentManager.beginTransaction().add(android.R.id.content, navHost)
            .setPrimaryNavigationFragment(navHost).commitNow()
        val nav = navHost.navController
        nav.graph = nav.navInflater.inflate(R.xml.main_navation).apply { startDestination = R.id.simpleTextFragment }
        nav.navigate(intent.getIntExtra("destination", 0), intent.getBundleExtra("args"))
    }

    companion object {
        fun open(destination: Int, args: Bundle): PageHost {
            val intent = Intent(RuntimeEnvironment.getApplication(), PageHost::class.java)
                .putExtra("destination", destination).putExtra("args", args)
            return Robolectric.buildActivity(PageHost::class.java, intent).setup().get()
                .also { shadowOf(Looper.getMainLooper()).idle() }
        }
    }
}
