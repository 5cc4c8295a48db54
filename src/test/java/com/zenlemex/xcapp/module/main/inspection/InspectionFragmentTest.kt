package com.zenlemex.xcapp.module.main.inspection

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.navigation.Navigation
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.network.api.AuthApi
import app.network.api.RetrofitManager
import app.network.api.StubBackend
import app.ui.click.ClickGuard
import app.network.api.await
import app.session.UserSession
import app.util.lazy.AppConfig
import backend.BackendServer
import com.evrorel.SdkTests
import com.evrorel.map.util.NetworkUtil
import com.evrorel.track.TrackManager
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.model.RiverRecordBean
import com.zenlemex.xcapp.module.cameraX.CameraXActivity
import com.zenlemex.xcapp.module.inforeport.InfoReportFragment
import com.zenlemex.xcapp.module.inspect.InspectionService
import com.zenlemex.xcapp.module.inspect.InspectionServiceVM
import com.zenlemex.xcapp.module.setting.PermissionSettingFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import java.io.File

/**
 * The patrol, its info report and its overlay from the patrol page, as the stub backend's zhangsan
 * (two rivers). The page's map view stops at its licence check, so the page is driven from behind
 * it: it is created in an activity (its view model and observers, moved on as a shown page's are)
 * and gets the views of its own layout with the map left out; its init, which builds the map and
 * its layers, never runs. In the main graph a bare fragment holds the place of the main shell that
 * carries the page.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [SdkTests.GpsStatusLocationManager::class])
class InspectionFragmentTest {

    private lateinit var app: Application
    private lateinit var server: BackendServer
    private lateinit var activity: AppCompatActivity
    private lateinit var host: NavHostFragment
    private lateinit var page: InspectionFragment
    private var lat = 30.27
    private var time = 1_700_000_000_000L

    @Before
    fun setUp() {
        app = SdkTests.reset()
        SdkTests.locationOn()
        server = StubBackend.start()
        val token = StubBackend.login().access_token
        AppConfig.token = token
        InspectionServiceVM.isTracking.value = false
        InspectionServiceVM.suspendPermitted.value = false
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        host.navController.graph = host.navController.navInflater.inflate(R.xml.main_navation).apply {
            (findNode(R.id.mainFragment) as FragmentNavigator.Destination).className = Fragment::class.java.name
        }
        page = InspectionFragment()
        activity.supportFragmentManager.beginTransaction().add(page, "patrol")
            .setMaxLifecycle(page, Lifecycle.State.CREATED).commitNow()
        val views = LayoutInflater.from(app).cloneInContext(activity).apply { factory2 = MapLeftOut }
            .inflate(R.layout.fragment_inspection, null)
        ReflectionHelpers.setField(page, "mView", views)
        Navigation.setViewNavController(views, host.navController)
        moveOn(page)
        page.onClick()   // as the page's onViewCreated does after init
        page.appViewModel.userLiveData.value =
            runBlocking { RetrofitManager.create(AuthApi::class.java).getUserInfo("Bearer $token").data }
    }

    @After
    fun tearDown() {
        page.stopTimer()
        TrackManager.getInstance().stopRecord()
        idle()
        AppConfig.token = null
        server.stop()
    }

    /** The map view is not built (it stops at its licence check): an empty view keeps its place. */
    private object MapLeftOut : LayoutInflater.Factory2 {
        override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet) =
            if (name.endsWith(".CustomMapView")) View(context, attrs) else null

        override fun onCreateView(name: String, context: Context, attrs: AttributeSet) = null
    }

    /** The page's own start: its map view stops at its licence check, and the page with it. */
    @Test
    fun pageStopsAtTheMapsLicenceCheck() {
        val stop = assertThrows(RuntimeException::class.java) {
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, InspectionFragment()).commitNow()
        }
        assertEquals("未授权应用", generateSequence<Throwable>(stop) { it.cause }.last().message)
    }

    /** Rivers, the second one chosen, the patrol record and track, elapsed time, then the finish and its uploads. */
    @Test
    fun patrolFromStartToFinish() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION)
        tap(view(R.id.tvStartXc))
        val start = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.findViewById<View>(R.id.tvChangeRiver) != null } }
        assertEquals("巡查河湖：清水河", start.text(R.id.tvDialogContent))
        tap(start.findViewById(R.id.tvChangeRiver))
        val rivers = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvContent)
        rivers.measure(0, 0)
        rivers.layout(0, 0, 600, 600)   // the list laid out as on a screen
        assertEquals(2, rivers.adapter!!.itemCount)
        tap(rivers.findViewHolderForAdapterPosition(1)!!.itemView)
        val chosen = ShadowDialog.getLatestDialog()
        assertEquals("巡查河湖：青龙河", chosen.text(R.id.tvDialogContent))
        tap(chosen.findViewById(R.id.tvConfirm))

        // a patrol record on the stub backend, the track recorded under its id
        val record = page.inspectionVm.recordLiveData.await()!!
        assertEquals("青龙河", server.records().single().get("subName").asString)
        assertEquals(record.id, TrackManager.getInstance().currentTrack!!.taskId)
        assertEquals(record, page.appViewModel.riverRecord.value)
        assertEquals(View.GONE, view(R.id.tvStartXc).visibility)
        assertEquals(View.VISIBLE, view(R.id.clFinishXcLayout).visibility)
        assertEquals("问题数量(0)", text(R.id.tvProblemCount))
        assertTrue(InspectionService::class.java.name in services { shadowOf(app).nextStartedService })
        assertEquals(true, InspectionServiceVM.isTracking.value)
        repeat(3) { walk() }
        assertEquals(3, TrackManager.getInstance().currentTrackPoints!!.size)
        waitFor { text(R.id.tvXcTime).takeIf { it != "00:00:00" } }
        assertTrue(text(R.id.tvXcTime).matches(Regex("00:00:0[1-9]")))

        tap(view(R.id.tvFinishXc))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm))
        assertEquals(record.id, page.inspectionVm.finishedLiveData.await()!!.id)
        val stored = server.records().single()
        val file = stored.getAsJsonArray("files").single().asJsonObject
        assertEquals("track", file.get("typeName").asString)
        assertTrue(file.get("fileName").asString.endsWith("track_${record.id}.json"))
        assertEquals(3, Regex("\"latitude\"").findAll(server.storedFile(file.get("filePath").asString).readText()).count())
        assertEquals("青龙河" to "1", stored.get("subName").asString to stored.get("flag").asString)
        assertFalse(TrackManager.getInstance().isRecording)
        assertEquals(View.VISIBLE, view(R.id.tvStartXc).visibility)
        assertEquals(View.GONE, view(R.id.clFinishXcLayout).visibility)
        assertEquals("00:00:00", text(R.id.tvXcTime))
        assertEquals(false, InspectionServiceVM.isTracking.value)
        assertTrue(InspectionService::class.java.name in services { shadowOf(app).nextStoppedService })
        assertEquals("巡查结束", ShadowDialog.getLatestDialog().text(R.id.tvTitle))
    }

    /** Location refused (ask again), refused for good (settings), then background location refused and asked again. */
    @Test
    fun locationPermissionRefusals() {
        tap(view(R.id.tvStartXc))
        val first = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION), first.requestedPermissions.toList())
        answer(grant = false)
        press(DialogInterface.BUTTON_POSITIVE)
        assertNotSame(first, shadowOf(activity).lastRequestedPermission)
        answer(grant = false, forGood = true)
        assertEquals("去设置", alert().getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        press(DialogInterface.BUTTON_POSITIVE)
        val settings = started().single()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.zenlemex.xcapp", settings.dataString)

        // granted in the settings: the next start asks for background location
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        tap(view(R.id.tvStartXc))
        assertEquals(listOf(ACCESS_BACKGROUND_LOCATION), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        answer(grant = false)
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf(ACCESS_BACKGROUND_LOCATION), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        answer(grant = true)
        assertEquals(listOf("HD001", "HD002"), page.inspectionVm.riversLiveData.await()!!.map { it.subCode })
    }

    /** While patrolling, a report with two photos and a video goes up and into the running patrol record. */
    @Test
    fun infoReportFromThePatrolPage() {
        val record = startPatrol()
        walk()
        val report = openReport()
        assertEquals("清水河", report.river!!.subName)
        tap(report.requireView().findViewById(R.id.rbQxxc))
        assertEquals("清水河", report.field(R.id.etXcAddress).text.toString())
        report.field(R.id.etPersons).setText("张三、李四")
        val big = photo(600, 400)
        val size = big.length()
        capture(report, 1, big)
        capture(report, 2, File(big.parentFile, "v.mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) })
        capture(report, 1, photo(60, 40))
        waitFor { report.fileBeanList.takeIf { it.size == 3 } }
        shadowOf(activity).clickMenuItem(R.id.uploadMenu)

        val back = page.appViewModel.reportBean.await()!!
        assertEquals(record.id to "1", back.id to back.matterSum)
        assertEquals(R.id.mainFragment, host.navController.currentDestination!!.id)
        assertEquals("问题数量(1)", text(R.id.tvProblemCount))
        assertTrue(report.fileBeanList.none { File(it.filePath).exists() })
        val stored = server.records().single()
        assertEquals(listOf("1", "1", "清水河", "张三、李四"), listOf("userType", "xcType", "xcAddress", "persons").map { stored.get(it).asString })
        val files = stored.getAsJsonArray("files").map { it.asJsonObject }
        assertEquals(listOf("pic", "pic", "video"), files.map { it.get("typeName").asString }.sorted())
        assertTrue(files.filter { it.get("typeName").asString == "pic" }.all { it.get("fileSize").asLong < size })
    }

    /**
     * The info report's rules: offline, the address is the error text; no patrol type, nothing goes; a refused
     * camera, its settings; six media at most, each one removable; a failed upload stays on the page;
     * no files, the record alone.
     */
    @Test
    fun infoReportWithoutFiles() {
        startPatrol()
        walk()
        NetworkUtil.networkAvailable = false
        val report = openReport()
        assertEquals("网络异常，无法获取地址信息!", report.curAddress)
        shadowOf(activity).clickMenuItem(R.id.uploadMenu)
        idle()
        assertEquals("请选择巡查方式", ShadowToast.getTextOfLatestToast())
        val tile = report.requireView().findViewById<View>(R.id.flCamera1)
        tap(tile)
        answer(grant = false, forGood = true, owner = report)
        assertEquals(listOf(Settings.ACTION_APPLICATION_DETAILS_SETTINGS), started().map { it.action })

        (0 until 6).forEach { capture(report, 1, photo(60 + it, 40)) }
        waitFor { report.fileBeanList.takeIf { it.size == 6 } }
        assertEquals(View.GONE, tile.visibility)
        val photos = report.fileBeanList.map { File(it.filePath) }
        report.cameraList.toList().forEach { tap(it.findViewById(R.id.ivCameraClose)) }
        assertEquals(View.VISIBLE, tile.visibility)
        assertTrue(report.fileBeanList.isEmpty() && photos.none { it.exists() })

        tap(report.requireView().findViewById(R.id.rbJbxc))
        AppConfig.token = "expired"
        shadowOf(activity).clickMenuItem(R.id.uploadMenu)
        waitFor { ShadowToast.getTextOfLatestToast().takeIf { it == "上传失败，请稍后再试" } }
        assertEquals(R.id.infoReportFragment, host.navController.currentDestination!!.id)
        AppConfig.token = StubBackend.login().access_token
        shadowOf(activity).clickMenuItem(R.id.uploadMenu)

        assertEquals("1", page.appViewModel.reportBean.await()!!.matterSum)
        val stored = server.records().single()
        assertEquals(listOf("2", "网络异常，无法获取地址信息!", "0"), listOf("xcType", "xcAddress", "flag").map { stored.get(it).asString })
        assertEquals(0, stored.getAsJsonArray("files").size())
    }

    /** The files went up but the record did not (the session ran out between): they stay for the next try. */
    @Test
    fun infoReportRetriedAfterItsRecordFailed() {
        startPatrol()
        val report = openReport()
        tap(report.requireView().findViewById(R.id.rbQxxc))
        capture(report, 1, photo(60, 40))
        val files = waitFor { report.fileBeanList.takeIf { it.size == 1 } }.map { File(it.filePath) }
        shadowOf(activity).clickMenuItem(R.id.uploadMenu)
        AppConfig.token = "expired"
        waitFor { ShadowToast.getTextOfLatestToast().takeIf { it == "上传失败，请稍后再试" } }
        assertTrue(files.all { it.exists() })
        AppConfig.token = StubBackend.login().access_token
        shadowOf(activity).clickMenuItem(R.id.uploadMenu)
        assertEquals("1", page.appViewModel.reportBean.await()!!.matterSum)
        assertEquals(1, server.records().single().getAsJsonArray("files").size())
    }

    /**
     * With no overlay permission the patrol asks for it and its prompt opens the permission
     * settings; granted there, the patrol's service adds its overlay, and takes it away at the finish.
     */
    @Test
    fun overlayWhilePatrolling() {
        startPatrol()
        val controller = Robolectric.buildService(InspectionService::class.java).create()
        val service = controller.get()
        assertEquals(null, service.overlayView)
        assertEquals("去开启", alert().getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        press(DialogInterface.BUTTON_POSITIVE)
        assertFalse(UserSession.shouldSuspend)
        assertEquals(R.id.permSettingFragment, host.navController.currentDestination!!.id)
        val settings = host.childFragmentManager.primaryNavigationFragment as PermissionSettingFragment
        assertTrue(settings.isShouldSuspend)

        tap(settings.requireView().findViewById(R.id.tvSuspendedSetting))
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.action)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null)
        idle()
        val overlay = service.overlayView!!
        val windows = Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(Context.WINDOW_SERVICE))
        assertTrue(overlay in windows.views)
        assertEquals(20 to 3, overlay.layoutParams.width to overlay.layoutParams.height)
        host.navController.navigateUp()
        tap(view(R.id.tvFinishXc))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm))
        assertFalse(overlay in windows.views)
        assertEquals(null, service.overlayView)
        assertTrue(InspectionService::class.java.name in services { shadowOf(app).nextStoppedService })
        controller.destroy()
    }

    private fun idle() = SdkTests.idle()

    private fun view(id: Int): View = page.requireView().findViewById(id)

    private fun text(id: Int) = (view(id) as TextView).text.toString()

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun alert() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun press(button: Int) {
        alert().getButton(button).performClick()
        idle()
    }

    /** A tap, past the app's shared 500 ms guard against repeated taps. */
    private fun tap(v: View) {
        ClickGuard.lastClickTime = 0
        v.performClick()
        idle()
    }

    /** The screens started, without the system's permission dialogs. */
    private fun started() = generateSequence { shadowOf(activity).nextStartedActivity }
        .filter { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }.toList()

    private fun services(next: () -> Intent?) = generateSequence(next).map { it.component?.className }.toList()

    private fun <T : Any> waitFor(value: () -> T?): T {
        repeat(500) {
            idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        fail("timed out")
        throw AssertionError()
    }

    /** Lifecycle owners that the page's missing view keeps in CREATED are moved on as a shown page's are. */
    private fun moveOn(fragment: Fragment) {
        (fragment.lifecycle as LifecycleRegistry).currentState = Lifecycle.State.RESUMED
    }

    /** Answers the last permission request as the system's dialog does. */
    private fun answer(grant: Boolean, forGood: Boolean = false, owner: Fragment = page) {
        val request = shadowOf(activity).lastRequestedPermission
        val permissions = request.requestedPermissions
        if (grant) shadowOf(app).grantPermissions(*permissions)
        permissions.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, !grant && !forGood) }
        moveOn(owner.childFragmentManager.findFragmentByTag("permissions")!!)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false)   // as the platform's dispatch does
        activity.onRequestPermissionsResult(request.requestCode, permissions, IntArray(permissions.size) { result })
        idle()
    }

    /** Location granted, the first river confirmed: the running patrol record. */
    private fun startPatrol(): RiverRecordBean {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION)
        tap(view(R.id.tvStartXc))
        tap(waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvConfirm) })
        return page.inspectionVm.recordLiveData.await()!!
    }

    /** The page's 问题上报: the report page opens in the main graph. */
    private fun openReport(): InfoReportFragment {
        tap(view(R.id.tvProblemReport))
        return host.childFragmentManager.primaryNavigationFragment as InfoReportFragment
    }

    private fun Fragment.field(id: Int) = requireView().findViewById<EditText>(id)

    /** A JPEG of noise, as a camera gives (noise keeps it large). */
    private fun photo(width: Int, height: Int): File {
        val random = java.util.Random(width.toLong())
        val bitmap = Bitmap.createBitmap(IntArray(width * height) { random.nextInt() or (0xff shl 24) }, width, height, Bitmap.Config.ARGB_8888)
        return File(app.cacheDir, "p$width.jpg").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) } }
    }

    /** The report's camera tile, then the camera screen's result (1 photo, 2 video) with the file. */
    private fun capture(report: InfoReportFragment, resultCode: Int, file: File) {
        if (app.externalMediaDirs.isEmpty()) ShadowEnvironment.addExternalDir("sdcard")   // a phone's shared storage
        shadowOf(app).grantPermissions(CAMERA, RECORD_AUDIO, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        tap(report.requireView().findViewById(R.id.flCamera1))
        val camera = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(CameraXActivity::class.java.name to 259, camera.component!!.className to camera.getIntExtra("captureMode", 0))
        shadowOf(activity).receiveResult(camera, resultCode, Intent().putExtra("mediaPath", file.path))
        idle()
    }

    /** One GPS fix about 111 m north of the last, 5 s later, through Android's location manager. */
    private fun walk() {
        lat += 0.001
        time += 5000
        SdkTests.send(SdkTests.fix("gps", lat, 120.15, 8f, 30.0, time))
        TrackManager.getInstance().recordingInfo.recordService.submit(Runnable {}).get()
    }
}
