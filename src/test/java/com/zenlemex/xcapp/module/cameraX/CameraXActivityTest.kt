/*
 * Tests CameraXActivity against a shadow of CustomCameraView that runs no camera and only records
 * the capture mode, the maximum video length and the listener that the screen sets. open() builds
 * the activity with an optional "captureMode" extra and pulls the shadow out of R.id.flowCamera.
 * The test then calls the stored listener the way a camera would report. It reads the result code
 * and the "mediaPath" extra that the activity set before finishing. The shadow applies only
 * because @Config both instruments the flowcamera package and lists it.
 */
package com.zenlemex.xcapp.module.cameraX

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.core.view.children
import com.solvodex.open.flowcamera.CustomCameraView
import com.solvodex.open.flowcamera.listener.FlowCameraListener
import com.zenlemex.xcapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowViewGroup
import java.io.File

/** The camera screen in its capture mode; a photo, a video or back, as the camera reports them. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.solvodex.open.flowcamera"], shadows = [CameraXActivityTest.Camera::class])
class CameraXActivityTest {

    /** The camera (a device): what the screen asks of it, and what it would report. */
    @Implements(CustomCameraView::class)
    class Camera : ShadowViewGroup() {
        /**
         * mode and maxSeconds keep the last values the screen set, and stay 0 if their setter is
         * never called.
         */
        var mode = 0
        var maxSeconds = 0
        /**
         * This is lateinit, so reading it before the screen calls setFlowCameraListener throws.
         */
        lateinit var listener: FlowCameraListener

        @Implementation
        fun setCaptureMode(mode: Int) {
            this.mode = mode
        }

        @Implementation
        fun setRecordVideoMaxTime(seconds: Int) {
            maxSeconds = seconds
        }

        @Implementation
        fun setFlowCameraListener(listener: FlowCameraListener) {
            this.listener = listener
        }
    }

    /**
     * With a null mode no extra is put, and the activity falls back to its own default, which the
     * test expects to be 259.
     */
    private fun open(mode: Int?): Pair<CameraXActivity, Camera> {
        val intent = Intent(RuntimeEnvironment.getApplication(), CameraXActivity::class.java)
        mode?.let { intent.putExtra("captureMode", it) }
        val activity = Robolectric.buildActivity(CameraXActivity::class.java, intent).setup().get()
        return activity to Shadow.extract(activity.findViewById<CustomCameraView>(R.id.flowCamera))
    }

    @Test
    fun photoVideoOrBack() {
        val photo = File("p.jpg").absoluteFile
        val (photoScreen, camera) = open(257)
        // Mode 257 comes with a video limit of 10 seconds. captureSuccess gives result code 1 and
        // the photo's path; recordSuccess gives 2 and the video's path.
        assertEquals(257 to 10, camera.mode to camera.maxSeconds)
        camera.listener.captureSuccess(photo)
        assertTrue(photoScreen.isFinishing)
        assertEquals(1, shadowOf(photoScreen).resultCode)
        assertEquals(photo.path, shadowOf(photoScreen).resultIntent.getStringExtra("mediaPath"))

        val video = File("v.mp4").absoluteFile
        val (videoScreen, both) = open(null)
        assertEquals(259, both.mode)
        both.listener.recordSuccess(video)
        assertEquals(2 to video.path, shadowOf(videoScreen).resultCode to shadowOf(videoScreen).resultIntent.getStringExtra("mediaPath"))

        // back, or an error: nothing is handed back
        val (backScreen, failing) = open(258)
        // The error alone leaves the screen open. The later back click still finishes it with
        // RESULT_CANCELED and no result intent.
        failing.listener.onError(1, "no camera", null)
        // The back control is the camera view's child TextView that reads "返回". If it is absent,
        // first throws.
        val back = backScreen.findViewById<CustomCameraView>(R.id.flowCamera).children.first { (it as? TextView)?.text == "返回" }
        back.performClick()
        assertTrue(backScreen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(backScreen).resultCode)
        assertNull(shadowOf(backScreen).resultIntent)
    }
}
