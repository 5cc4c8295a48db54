/*
 * Tests the permission settings page against Robolectric's shadowed system services. The first
 * test turns location, notifications and overlay drawing off and opens the page as the patrol page
 * would. For each of four rows it then checks three things: the setting link shows and the status
 * does not; a tap starts the matching settings screen for a result within the current task; and
 * after the grant is made in the shadow and a cancelled result comes back, the row flips to its
 * status. The second test fakes Build.BRAND to check which background-running screen, or which
 * toast, each vendor gets.
 */
package com.zenlemex.xcapp.module.setting

import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.IntentFilter
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import androidx.core.os.bundleOf
import com.zenlemex.xcapp.PageHost
import com.zenlemex.xcapp.PageHost.Companion.idle
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.module.inspect.InspectionServiceVM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/** Each permission row reads the system's state, opens its settings screen and reads again on return; vendor screens. */
@RunWith(RobolectricTestRunner::class)
class PermissionSettingFragmentTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * True when the view with this id in the hosted page is visible, along with all of its
     * ancestors.
     */
    private fun PageHost.shown(id: Int) = page.requireView().findViewById<View>(id).isShown

    @Test
    fun rowsOpenTheirSettingsAndReadAgain() {
        val location = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        ShadowSettings.setCanDrawOverlays(false)
        // Cleared before the page starts, so the final check passes only if something sets it
        // during this run.
        InspectionServiceVM.suspendPermitted.value = null
        // opened by the patrol page to grant the overlay
        val host = PageHost.start(R.id.permSettingFragment, bundleOf("isShouldSuspend" to true))

        // Each entry pairs a row's link view, status view and expected settings action with the
        // change that grants that permission in the shadowed service.
        val rows = listOf(
            Triple(R.id.tvPermGpsSetting, R.id.tvPermGpsStat, Settings.ACTION_LOCATION_SOURCE_SETTINGS) to
                { location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true) },
            Triple(R.id.tvPermBatterySetting, R.id.tvPermBatteryStat, Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS) to
                { shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIgnoringBatteryOptimizations(app.packageName, true) },
            Triple(R.id.tvSuspendedSetting, R.id.tvSuspendedStat, Settings.ACTION_MANAGE_OVERLAY_PERMISSION) to
                { ShadowSettings.setCanDrawOverlays(true) },
            Triple(R.id.tvNoticeSetting, R.id.tvNoticeStat, "android.settings.APP_NOTIFICATION_SETTINGS") to
                { shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(true) }
        )
        // Rows are handled in list order, so each row is checked after the earlier rows have
        // already been granted.
        for ((row, grant) in rows) {
            val (setting, stat, action) = row
            assertTrue(host.shown(setting) && !host.shown(stat))
            host.page.requireView().findViewById<View>(setting).performClick()
            val opened = shadowOf(host).nextStartedActivityForResult.intent
            assertEquals(action, opened.action)
            // in this task: a for-result launch into a new one is cancelled at once
            assertEquals(0, opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
            grant()
            // The result is RESULT_CANCELED, just as a settings screen returns; the row can flip
            // only because the page reads the system state again on return, not from the result.
            shadowOf(host).receiveResult(opened, Activity.RESULT_CANCELED, null)
            // Drains the looper so updates posted on return are applied before the visibility
            // check.
            idle()
            assertTrue(!host.shown(setting) && host.shown(stat))
        }
        // It was null before the page opened, so the page set it during the overlay grant flow.
        assertEquals(true, InspectionServiceVM.suspendPermitted.value)
    }

    @Test
    fun vendorSettings() {
        val host = PageHost.start(R.id.permSettingFragment)
        val pm = shadowOf(app.packageManager)
        // oppo: the first of its security apps that is installed
        val oppoSafe = ComponentName("com.oppo.safe", "com.oppo.safe.Main")
        // Registered with a MAIN/LAUNCHER filter, so a launcher query for com.oppo.safe finds it;
        // no Xiaomi app is registered.
        pm.addActivityIfNotPresent(oppoSafe)
        pm.addIntentFilterForActivity(oppoSafe, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        for ((brand, opened) in listOf("Xiaomi" to "com.miui.securitycenter", "OPPO" to "com.oppo.safe", "Google" to null, "nokia" to null)) {
            // Build.BRAND is a static final field, so it is overwritten by reflection for each
            // brand in turn.
            ReflectionHelpers.setStaticField(Build::class.java, "BRAND", brand)
            // Cleared on each pass, so the toast check only sees the toast from this brand's tap.
            ShadowToast.reset()
            host.page.requireView().findViewById<View>(R.id.tvPermBackRunningSetting).performClick()
            val started = shadowOf(host).nextStartedActivity
            // Xiaomi and OPPO expect their security app's package, Google the app-details screen
            // for this package, and nokia only the unsupported toast; for nokia started is never
            // read.
            when {
                opened != null -> assertEquals(opened, started.component!!.packageName)
                brand == "Google" -> assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS to "package:${app.packageName}", started.action to started.dataString)
                else -> assertEquals("抱歉！该系统版本不支持直接跳转到设置页面,请直接到设置-应用进行相关设置", ShadowToast.getTextOfLatestToast())
            }
        }
    }
}
