/*
 * Opens the offline-map screen from the patrol settings page and checks that screen on its own.
 * The settings tap must start OffLineMapActivity. The activity is then built from that same
 * intent, and the test checks that it shows two titled pages, lists more than 30 province groups,
 * and finishes when the toolbar's navigation button is tapped.
 */
package com.zenlemex.xcapp.module.setting

import android.widget.ExpandableListView
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.evrorel.util.ContextHolder
import com.zenlemex.xcapp.PageHost
import com.zenlemex.xcapp.PageHost.Companion.tap
import com.zenlemex.xcapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Patrol settings open the offline map screen: AMap's provinces to download, and the download list. */
@RunWith(RobolectricTestRunner::class)
class InspectionSettingFragmentTest {

    @Test
    fun offlineMapScreen() {
        // Initialised before the page and the map screen are built, so anything they read through
        // ContextHolder is already set.
        ContextHolder.init(RuntimeEnvironment.getApplication())
        val host = PageHost.start(R.id.inspectionSettingFragment)
        tap(host.page.requireView(), "离线地图")
        val started = shadowOf(host).nextStartedActivity
        assertEquals(OffLineMapActivity::class.java.name, started.component!!.className)

        // Robolectric only records the started intent, so the activity is built here from that
        // intent and taken through create, start and resume.
        val offline = Robolectric.buildActivity(OffLineMapActivity::class.java, started).setup().get()
        val pages = offline.findViewById<ViewPager>(R.id.vpOfflineMap)
        assertEquals(listOf("城市列表", "下载管理"), (0..1).map { pages.adapter!!.getPageTitle(it).toString() })
        assertTrue(offline.findViewById<ExpandableListView>(R.id.province_download_list).expandableListAdapter.groupCount > 30)
        // The navigation button is the toolbar's only ImageButton child; single fails the test if
        // there are none or several.
        val toolbar = offline.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.single { it is ImageButton }.performClick()
        assertTrue(offline.isFinishing)
    }
}
