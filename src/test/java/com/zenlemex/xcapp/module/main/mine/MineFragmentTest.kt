/*
 * Drives the mine tab, hosted by PageHost, against a stub backend logged in as one user. It covers
 * the profile text, the upgrade badge toggled by UpgradeListener callbacks, navigation from each
 * row, and the scan button with the camera permission granted or refused. Each test gets a fresh
 * server and host in setUp, and tearDown clears the token. The scan tests read started activities
 * and permission requests off the host's Robolectric shadow.
 */
package com.zenlemex.xcapp.module.main.mine

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.network.api.StubBackend
import app.upgrade.UpgradeListener
import app.util.lazy.AppConfig
import backend.BackendServer
import com.huawei.hms.hmsscankit.ScanActivity
import com.zenlemex.xcapp.PageHost
import com.zenlemex.xcapp.PageHost.Companion.idle
import com.zenlemex.xcapp.PageHost.Companion.tap
import com.zenlemex.xcapp.PageHost.Companion.until
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.module.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The mine tab's user, its upgrade badge, its rows and the scan (camera granted or refused for good). */
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    private lateinit var server: BackendServer
    private lateinit var host: PageHost

    @Before
    fun setUp() {
        server = StubBackend.start()
        AppConfig.token = StubBackend.login("zhaoliu").access_token
        host = PageHost.tab(MineFragment::class.java)
    }

    @After
    fun tearDown() {
        AppConfig.token = null
        server.stop()
    }

    /**
     * Each call looks the view up again under the page's root view.
     */
    private fun text(id: Int) = host.page.requireView().findViewById<TextView>(id)

    @Test
    fun userUpgradeBadgeAndRows() {
        // The user's name arrives from the server after the page is built, so the test waits for
        // it before reading the other fields.
        until { text(R.id.tvName).text.toString() == "赵六" }
        assertEquals("东城区河长办" to "13800000004", text(R.id.tvDept).text.toString() to text(R.id.tvMobile).text.toString())

        // A found upgrade must make the badge visible; idle lets the posted UI work run before the
        // check.
        UpgradeListener().onUpgradeSuccess(true)
        idle()
        assertTrue(text(R.id.tvUpgrade).isShown)
        // a check the user asked for that finds nothing says so
        tap(host.page.requireView(), "检查更新")
        UpgradeListener().onUpgradeNoVersion(true)
        idle()
        assertFalse(text(R.id.tvUpgrade).isShown)
        assertEquals("你已经是最新版了", ShadowToast.getTextOfLatestToast())

        // Each row id is paired with the destination its click must reach; navigateUp after each
        // returns to the tab, so every row is clicked from the same place.
        for ((row, page) in listOf(R.id.tvName to R.id.personalFragment, R.id.tvPermSetting to R.id.permSettingFragment,
                R.id.tvInspectionSetting to R.id.inspectionSettingFragment, R.id.tvTutorial to R.id.tutorialFragment,
                R.id.tvAbout to R.id.aboutFragment)) {
            val view = text(row)
            (if (row == R.id.tvName) view.parent.parent.parent as View else view).performClick()
            idle()
            assertEquals(page, host.nav.currentDestination!!.id)
            host.nav.navigateUp()
            idle()
        }
    }

    @Test
    fun scanWithCameraGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        tap(host.page.requireView(), "扫一扫")
        val scan = shadowOf(host).nextStartedActivityForResult
        assertEquals(ScanActivity::class.java.name, scan.intent.component!!.className)
        assertEquals(MainActivity.REQUEST_CODE_SCAN, scan.requestCode)
    }

    @Test
    fun scanWithCameraRefusedForGood() {
        // No permission has been granted in this test, so the tap must lead to a runtime request
        // instead of the scanner.
        tap(host.page.requireView(), "扫一扫")
        val asked = shadowOf(host).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(host).nextStartedActivity.action)
        // Feeding a denial back must make the page show the dialog that points to settings.
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("当前应用缺少【相机权限】权限，是否去开启？", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The positive button must open this app's details settings screen and dismiss the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val settings = shadowOf(host).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS to "package:com.zenlemex.xcapp", settings.action to settings.dataString)
        assertFalse(dialog.isShowing)
    }
}
