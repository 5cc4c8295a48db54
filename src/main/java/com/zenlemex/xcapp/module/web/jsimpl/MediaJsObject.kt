/*
 * Bridges a web page's JavaScript calls to camera capture and audio recording in the hosting
 * fragment. Each camera call stores the page's index, then requests permissions on the main thread
 * and passes a CameraResultObserver a capture mode. The audio start call does the same with a
 * narrower permission set and a MediaStateObserver. Both observers receive this object, so the
 * stored indexes are kept here. Stopping returns the recorded path and audio index to the page as
 * JSON.
 */
package com.zenlemex.xcapp.module.web.jsimpl

import android.Manifest
import android.webkit.JavascriptInterface
import com.zenlemex.jsbridge.MediaJsBridge
import com.zenlemex.xcapp.base.BaseFragment
import com.zenlemex.xcapp.common.helper.MediaRecorderHelper
import app.permission.PermissionRequester
import com.zenlemex.xcapp.model.MediaJsBean
import app.web.observers.CameraResultObserver
import app.web.observers.MediaStateObserver
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MediaJsObject(val fragment: BaseFragment) : MediaJsBridge {
    private val mPermissions = arrayOf(
        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Same as the camera set but without CAMERA, so audio-only recording never asks for the
     * camera.
     */
    private val mAudioPermissions = arrayOf(
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Empty until the first camera call; each later call overwrites it, so only the latest index
     * is kept.
     */
    var curCameraIndex = ""
    var curAudioIndex = ""
    /**
     * Created on first use; requireContext throws if the fragment is not attached at that moment.
     */
    val recorderHelper by lazy { MediaRecorderHelper.getInstance(fragment.requireContext()) }

    // Requests camera/audio/storage permissions; the observer handles the capture mode once granted
    private fun initPermission(captureMode: Int) {
        PermissionRequester(fragment)
            .request(*mPermissions)
            .observe(
                fragment,
                CameraResultObserver(this, captureMode)
            )
    }

    @JavascriptInterface
    override fun takePhoto(index: String) {
        curCameraIndex = index
        // JavascriptInterface methods are not called on the main thread, so the permission request
        // is moved to the main dispatcher.
        GlobalScope.launch(Dispatchers.Main) {
            // Each camera entry point passes its own mode: 257 here, 258 for video, 259 for
            // opening the camera.
            initPermission(257)
        }
    }

    @JavascriptInterface
    override fun takeVideo(index: String) {
        curCameraIndex = index
        GlobalScope.launch(Dispatchers.Main) {
            initPermission(258)
        }
    }

    @JavascriptInterface
    override fun openCamera(index: String) {
        curCameraIndex = index
        GlobalScope.launch(Dispatchers.Main) {
            initPermission(259)
        }
    }

    @JavascriptInterface
    override fun startAudio(index: String) {
        curAudioIndex = index
        GlobalScope.launch(Dispatchers.Main) {
            PermissionRequester(fragment)
                .request(*mAudioPermissions)
                .observe(fragment, MediaStateObserver(this@MediaJsObject))
        }
    }

    @JavascriptInterface
    override fun stopAudio(): String {
        recorderHelper.stopRecord()
        // The path is read only after stopRecord, and is paired with the index stored by
        // startAudio.
        return Gson().toJson(MediaJsBean(recorderHelper.playpath, curAudioIndex))// 转换成json
    }

    @JavascriptInterface
    override fun cancelAudio() {
        // Stops the recording like stopAudio but returns nothing to the page.
        recorderHelper.stopRecord()
    }
}
