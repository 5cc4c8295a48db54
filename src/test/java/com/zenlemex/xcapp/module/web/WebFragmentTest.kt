/*
 * Before each test, setUp starts a stub backend, logs in through it, stores the user, resets the
 * SDK harness, grants camera, audio, storage and location permissions, and opens the web page with
 * a blue, light status bar. The Robolectric web view behind the X5 wrapper is kept as web, and
 * bridges are looked up by the JavaScript name they were registered under. Results that arrive
 * asynchronously are read back from the last script the view was asked to evaluate, while the main
 * looper is drained, with a ten-second limit. tearDown stops the server and clears the token, so
 * each test starts from a fresh backend.
 */
package com.zenlemex.xcapp.module.web

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import app.util.ext.getAppViewModel
import app.network.api.AuthApi
import app.network.api.BusinessApi
import app.network.api.RetrofitManager
import app.network.api.StubBackend
import app.network.api.await
import app.session.UserSession
import app.util.lazy.AppConfig
import backend.BackendServer
import com.evrorel.SdkTests
import com.evrorel.locate.LocateManager
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.zenlemex.jsbridge.CommonJsBridge
import com.zenlemex.jsbridge.FileJsBridge
import com.zenlemex.jsbridge.MediaJsBridge
import com.zenlemex.jsbridge.ProtocolJsBridge
import com.zenlemex.jsbridge.XcrwJsBridge
import com.zenlemex.xcapp.PageHost
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.X5Offline
import com.zenlemex.xcapp.common.helper.MediaRecorderHelper
import com.zenlemex.xcapp.model.TokenInfo
import com.zenlemex.xcapp.model.request.RiverRecordRequestBody
import com.zenlemex.xcapp.module.cameraX.CameraXActivity
import com.zlylib.fileselectorlib.ui.FileSelectorActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File

/**
 * The X5 web page as the main graph opens it (logged in, SDK started), each JS bridge called
 * through the object registered on the web view, as a page calls it; results reach the page through
 * window.*Bridge.on…CallBack. X5 has no core on a JVM: its WebView runs on the system WebView it
 * wraps (Robolectric's), which runs no script, so the page's calls are made here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.tencent.smtt.sdk"], shadows = [SdkTests.GpsStatusLocationManager::class, X5Offline.Fetch::class, X5Offline.Report::class, X5Offline.Stat::class])
class WebFragmentTest {

    private lateinit var server: BackendServer
    private lateinit var token: TokenInfo
    private lateinit var app: Application
    private lateinit var host: PageHost
    private lateinit var page: WebFragment
    private lateinit var web: android.webkit.WebView
    /**
     * Built from the running server, so it is only valid between setUp and tearDown.
     */
    private val url get() = server.baseUrl() + "/h5/index.html"

    @Before
    fun setUp() {
        server = StubBackend.start()
        token = StubBackend.login()
        UserSession.saveTokenInfo(token)
        // Fetches the user through the auth API against the stub, so the stored user matches the
        // token; runBlocking makes the call finish before the page opens.
        UserSession.saveUser(runBlocking { RetrofitManager.create(AuthApi::class.java).getUserInfo("Bearer ${token.access_token}") }.data)
        getAppViewModel() // as the main screen does: the stored session is restored
        app = SdkTests.reset() // the SDK, as the main screen starts it
        ShadowEnvironment.addExternalDir("storage") // a phone's shared storage, with the app's media folder
        shadowOf(app).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
        host = PageHost.open(R.id.webFragment, bundleOf("loadUrl" to url, "statusBarColor" to "#1e88e5", "statusBarLight" to true))
        page = host.page as WebFragment
        // The X5 view's underlying view is the system WebView, which Robolectric shadows; every
        // shadow call below goes through this object.
        web = page.requireView().findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView).view as android.webkit.WebView
    }

    @After
    fun tearDown() {
        // The server is stopped and the token cleared, so the next test does not start with this
        // one's session.
        server.stop()
        AppConfig.token = null
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> bridge(name: String) = shadowOf(web).getJavascriptInterface(name) as T

    /**
     * Runs every task already queued on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the page is called back through [callback]; returns the argument. */
    private fun awaitCallback(callback: String): String {
        // Polls because bridge work can finish on other threads; each pass drains the main looper
        // and then looks at the most recent evaluated script.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            idle()
            val js = shadowOf(web).lastEvaluatedJavascript
            if (js != null && js.startsWith("javascript:$callback(")) {
                // Evaluating an empty script replaces the last one, so a callback is matched only
                // once and evaluated() afterwards gives "".
                web.evaluateJavascript("", null) // consumed
                // Takes the single quoted argument: for javascript:cb('abc'), substringAfter gives
                // abc') and removeSuffix leaves abc.
                return js.substringAfter("('").removeSuffix("')")
            }
            Thread.sleep(10)
        }
        throw AssertionError("no $callback")
    }

    /** What the page was last called back with ("" when nothing, or already taken). */
    private fun evaluated() = shadowOf(web).lastEvaluatedJavascript.orEmpty()

    /**
     * Pops the next activity started for a result, or null when none is left; each call uses up
     * one.
     */
    private fun startedForResult(): org.robolectric.shadows.ShadowActivity.IntentForResult? = shadowOf(host).nextStartedActivityForResult

    @Test
    fun pageAndCommonBridge() {
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // The #1e88e5 passed in setUp parses to the opaque ARGB value 0xff1e88e5.
        assertEquals(0xff1e88e5.toInt(), host.window.statusBarColor)
        val bar = page.requireView().findViewById<ProgressBar>(R.id.progressBar)
        // The chrome client's progress drives the bar: at 30 it is visible with a max of 100, and
        // at 100 it is hidden.
        shadowOf(web).webChromeClient.onProgressChanged(web, 30)
        idle()
        assertEquals(listOf(View.VISIBLE, 30, 100), listOf(bar.visibility, bar.progress, bar.max))
        shadowOf(web).webChromeClient.onProgressChanged(web, 100)
        idle()
        assertEquals(View.GONE, bar.visibility)

        val common = bridge<CommonJsBridge>("CommonJsBridge")
        assertEquals(Gson().toJson(UserSession.getUser()), common.getUserInfo())
        assertEquals(token.access_token, common.getToken())
        // In this setup all five addresses resolve to the stub server's base URL.
        assertEquals(List(5) { server.baseUrl() }, listOf(common.getBaseAddress(), common.getLoginAddress(),
            common.getPlatformAddress(), common.getProjectServerAddress(), common.getFileUploadAddress()))
        val protocol = bridge<ProtocolJsBridge>("ProtocolJsBridge")
        assertEquals("河湖巡查", protocol.getAppName())
        assertTrue(protocol.getAppIcon().startsWith("data:image/png;base64,iVBORw0KGgo")) // a PNG

        // Dialling must only open the dialler with the number, through an ACTION_DIAL intent.
        common.navToDial("13800000001")
        idle()
        val dial = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:13800000001", dial.action to dial.dataString)

        // a page's bridge call runs on its own thread: the refresh blocks there
        var refreshed = ""
        // join waits for the refresh, so refreshed is set before the assertions read it.
        Thread { refreshed = common.refreshToken() }.apply { start() }.join()
        assertNotEquals(token.access_token, refreshed)
        // The new token must reach three places: AppConfig, the saved session and the app view
        // model's live data.
        assertEquals(refreshed, AppConfig.token)
        assertEquals(refreshed, UserSession.getTokenInfo()?.access_token)
        assertEquals(refreshed, getAppViewModel().tokenLiveData.await()?.access_token)

        // a link the page downloads: asked first, then the system download manager
        shadowOf(web).downloadListener.onDownloadStart("$url/report", "ua", "attachment; filename=\"report.pdf\"", "application/pdf", 8)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The confirmed download is the first request queued on the shadowed download manager; its
        // file name comes from the filename in the content-disposition header.
        val download = shadowOf(shadowOf(app.getSystemService(DownloadManager::class.java)).getRequest(0))
        assertEquals("$url/report" to "report.pdf", download.uri.toString() to download.destination.lastPathSegment)

        // a later page with history: back goes back in the page, then the page's back leaves it
        shadowOf(web).setCanGoBack(true)
        shadowOf(web).webViewClient.onPageFinished(web, "$url#/detail")
        host.onBackPressedDispatcher.onBackPressed()
        // One goBack call shows that the back press went to the web view's history while the page
        // stayed.
        assertEquals(1, shadowOf(web).goBackInvocations)
        common.backPress()
        idle()
        // The bridge's backPress leaves the web page, and this host's graph then shows
        // simpleTextFragment.
        assertEquals(R.id.simpleTextFragment, host.navHost.navController.currentDestination?.id)
    }

    @Test
    fun fileBridge() {
        // 2048 bytes of the pattern 0..127, -128..-1 (toByte wraps 128 to -128), so the stored
        // upload can be compared byte for byte.
        val file = File(app.getExternalFilesDir(null), "site.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val files = bridge<FileJsBridge>("FileJsBridge")
        files.selectFiles()
        idle()
        val selector = startedForResult()!!
        assertEquals(FileSelectorActivity::class.java.name, selector.intent.component?.className)
        // The selector's result is a list of paths; the page receives it as a JSON array of the
        // same paths.
        shadowOf(host).receiveResult(selector.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("extra_result_selection", arrayListOf(file.path)))
        assertEquals("[\"${file.path}\"]", awaitCallback("window.FileJsBridge.onSelectedFilesCallBack"))

        files.uploadFiles("[\"${file.path}\"]")
        // The reply lists each stored file; its FILE_PATH finds the server's copy, whose bytes
        // must equal the original.
        val uploaded = JsonParser.parseString(awaitCallback("window.FileJsBridge.onUploadedFilesCallBack")).asJsonArray
        assertEquals(1, uploaded.size())
        assertTrue(file.readBytes().contentEquals(server.storedFile(uploaded[0].asJsonObject["FILE_PATH"].asString).readBytes()))

        // The result is a string, "true" or "false"; deleting the same path a second time gives
        // "false" because the file is already gone.
        assertEquals("true", files.deleteFile(file.path))
        assertFalse(file.exists())
        assertEquals("false", files.deleteFile(file.path))
    }

    /** The page asks for a capture: the camera screen opens once, in the capture's mode. */
    private fun camera(capture: (String) -> Unit, index: String, mode: Int): Intent {
        capture(index)
        idle()
        // Drains every activity started for a result, so the single-element list below also proves
        // that exactly one camera screen opened.
        val started = generateSequence { startedForResult()?.intent }.toList()
        // The mode defaults to 0 when the extra is missing, so a capture started without a mode
        // fails here.
        assertEquals(listOf(CameraXActivity::class.java.name to mode), started.map { it.component?.className to it.getIntExtra("captureMode", 0) })
        return started[0]
    }

    @Test
    fun mediaBridge() {
        val media = bridge<MediaJsBridge>("MediaJsBridge")
        val dir = app.getExternalFilesDir(null)
        val photo = File(dir, "p.jpg").apply { writeBytes(ByteArray(1024)) } // small: kept as it is
        // The camera's result code and mediaPath extra go back to the fragment; the index given
        // with the capture comes back in the callback.
        shadowOf(host).receiveResult(camera(media::takePhoto, "2", 257), 1, Intent().putExtra("mediaPath", photo.path))
        assertEquals("{\"path\":\"${photo.path}\",\"index\":\"2\"}", awaitCallback("window.MediaJsBridge.onCameraCallBack"))

        val video = File(dir, "v.mp4").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        shadowOf(host).receiveResult(camera(media::takeVideo, "3", 258), 2, Intent().putExtra("mediaPath", video.path))
        // For a video the page is given a press_ copy in the same folder, whose bytes the test
        // expects to equal the 3000-byte original.
        val compressed = File(dir, "press_v.mp4")
        assertEquals("{\"path\":\"${compressed.path}\",\"index\":\"3\"}", awaitCallback("window.MediaJsBridge.onCameraCallBack"))
        assertTrue(video.readBytes().contentEquals(compressed.readBytes()))

        // A cancelled capture is received with no data.
        shadowOf(host).receiveResult(camera(media::openCamera, "4", 259), Activity.RESULT_CANCELED, null)
        idle()
        // Empty because the previous awaitCallback cleared the last script and the cancelled
        // capture sent nothing.
        assertEquals("", evaluated())

        media.startAudio("7")
        idle()
        // stopAudio returns the path and index directly instead of calling the page back.
        val recorded = JsonParser.parseString(media.stopAudio()).asJsonObject
        assertTrue(recorded["path"].asString.endsWith(".aac"))
        assertEquals("7", recorded["index"].asString)
        media.startAudio("8")
        idle()
        // Cancelling a recording calls the page back with nothing.
        media.cancelAudio()
        idle()
        assertEquals("", evaluated())
        // leaving the page while it records frees the microphone
        media.startAudio("9")
        idle()
        val recorder = MediaRecorderHelper.getInstance(app)
        // The helper's private recorder field is read by reflection: it is set while recording and
        // null once backPress has left the page.
        assertNotNull(ReflectionHelpers.getField(recorder, "recorder"))
        bridge<CommonJsBridge>("CommonJsBridge").backPress()
        idle()
        assertNull(ReflectionHelpers.getField(recorder, "recorder"))
    }

    @Test
    fun xcrwBridge() {
        val xcrw = bridge<XcrwJsBridge>("XcrwJsBridge")
        // With no patrol record yet, the current id is an empty string.
        assertEquals("", xcrw.getCurXcId())
        // Creates a patrol record on the stub through the business API, which the bridge's refresh
        // must then pick up.
        val record = runBlocking {
            RetrofitManager.create(BusinessApi::class.java).getRiverRecords("Bearer ${token.access_token}",
                RiverRecordRequestBody("HD001", "1", "2", "1", "东门", "张三", "0", emptyList()),
                UserSession.getBaseUrl() + "/rs/xcwt/hzzPatrolRiverRecord/mobile/insertOrUpdate")
        }.data!!
        xcrw.refreshXcwtCount()
        // After the refresh the app view model holds the new record, and getCurXcId returns that
        // record's id.
        assertEquals(record.id, getAppViewModel().riverRecord.await()?.id)
        assertEquals(record.id, xcrw.getCurXcId())

        // no fix yet: the first one goes to the page, and the page's listener is gone after it
        SdkTests.locationOn()
        xcrw.getCurLatLng()
        idle()
        // No fix has arrived yet, so the page has not been called back.
        assertEquals("", evaluated())
        // The callback carries only latitude and longitude, with the values that were sent.
        SdkTests.send(SdkTests.fix("gps", 30.27, 120.15, 8f, 20.0, System.currentTimeMillis()))
        assertEquals("{\"latitude\":30.27,\"longitude\":120.15}", awaitCallback("window.XcrwJsBridge.onLatLngCallBack"))
        // The one-shot listener registered for the page has been removed from LocateManager.
        assertTrue(LocateManager.getInstance().locationListeners.isEmpty())
        // a later call answers with the known fix at once
        xcrw.getCurLatLng()
        assertEquals("{\"latitude\":30.27,\"longitude\":120.15}", awaitCallback("window.XcrwJsBridge.onLatLngCallBack"))
    }

    @Test
    fun refusalsAndFailures() {
        // camera refused for good: the app's settings page opens, no camera
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        bridge<MediaJsBridge>("MediaJsBridge").takePhoto("1")
        idle()
        val asked = shadowOf(host).lastRequestedPermission
        // Answers the recorded permission request directly, denying only the camera and granting
        // everything else asked for.
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            asked.requestedPermissions.map { if (it == Manifest.permission.CAMERA) PackageManager.PERMISSION_DENIED else PackageManager.PERMISSION_GRANTED }.toIntArray())
        idle()
        val started = generateSequence { startedForResult()?.intent }.toList()
        // The data is the app-details URI of this app's own package.
        assertTrue(started.any { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS && it.dataString == "package:com.zenlemex.xcapp" })
        assertTrue(started.none { it.component?.className == CameraXActivity::class.java.name })

        // a refresh token the server no longer knows: no new token, the session ends (to login)
        getAppViewModel().tokenLiveData.value = TokenInfo("old", "revoked")
        var refreshed: String? = null
        Thread { refreshed = bridge<CommonJsBridge>("CommonJsBridge").refreshToken() }.apply { start() }.join()
        idle()
        // A failed refresh gives the page an empty string and clears the token held in the live
        // data.
        assertEquals("", refreshed)
        assertNull(getAppViewModel().tokenLiveData.value)

        // an upload the server refuses: the page is told nothing, the user is
        AppConfig.token = "expired"
        bridge<FileJsBridge>("FileJsBridge").uploadFiles("[\"${File(app.getExternalFilesDir(null), "a.jpg").apply { writeText("a") }.path}\"]")
        // Polls for up to ten seconds for the failure toast, because the upload fails
        // asynchronously.
        val end = System.currentTimeMillis() + 10_000
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
        assertEquals("上传失败，请稍后再试", ShadowToast.getTextOfLatestToast())
        assertEquals("", evaluated())
    }
}
