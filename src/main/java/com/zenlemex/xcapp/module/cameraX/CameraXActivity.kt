/*
 * Shows a full-screen camera and hands the picked media back to the caller. onCreate configures
 * the flow camera view with a capture mode taken from the starting intent, a record-time limit of
 * 10 and this activity's lifecycle. The listener turns a finished video or photo into an activity
 * result that carries the file's absolute path, then closes the screen.
 */
package com.zenlemex.xcapp.module.cameraX

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zenlemex.xcapp.R
import com.solvodex.open.flowcamera.CustomCameraView
import com.solvodex.open.flowcamera.listener.ClickListener
import com.solvodex.open.flowcamera.listener.FlowCameraListener
import java.io.File

class CameraXActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mediax)
        // The caller picks the mode through the "captureMode" extra; without that extra, 259 is
        // passed unchanged to setCaptureMode.
        val captureMode = intent.getIntExtra("captureMode", 259)
        findViewById<CustomCameraView>(R.id.flowCamera).setBindToLifecycle(this)
        findViewById<CustomCameraView>(R.id.flowCamera).setCaptureMode(captureMode)
        findViewById<CustomCameraView>(R.id.flowCamera).setRecordVideoMaxTime(10);
        // Result code 1 and 2 tell the caller which kind of media "mediaPath" points to
        findViewById<CustomCameraView>(R.id.flowCamera).setFlowCameraListener(object : FlowCameraListener {
            override fun recordSuccess(videoFile: File) {
                setResult(2, Intent().putExtra("mediaPath", videoFile.absolutePath))
                finish()
            }

            override fun captureSuccess(capturedImage: File) {
                setResult(1, Intent().putExtra("mediaPath", capturedImage.absolutePath))
                finish()
            }

            override fun onError(errorCode: Int, message: String, cause: Throwable?) {
                StringBuilder(errorCode.toString() + "----")
                    .append(message + "---")
                    .append(cause.toString())
                    .toString()
            }

        })
        // The left button finishes without calling setResult, so the caller receives
        // RESULT_CANCELED and no "mediaPath".
        findViewById<CustomCameraView>(R.id.flowCamera).setLeftClickListener(object : ClickListener {
            override fun onClick() {
                finish()
            }

        })
    }
}
