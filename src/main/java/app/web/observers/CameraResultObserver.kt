/*
 * Reacts to a camera permission outcome for a web page's media request. A grant opens the capture
 * screen for a result, a denial or rationale sends the user to this app's system settings page,
 * and anything else is ignored.
 */
package app.web.observers

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.Observer
import app.permission.PermissionOutcome
import com.zenlemex.xcapp.module.cameraX.CameraXActivity
import com.zenlemex.xcapp.module.web.jsimpl.MediaJsObject

/**
 * 拍照/录像权限结果：全部授予时打开相机（结果以请求码 1 回到页面 Fragment），否则打开本应用的系统设置页
 */
class CameraResultObserver(private val mediaJsObject: MediaJsObject, private val captureMode: Int) :
    Observer<PermissionOutcome> {
    override fun onChanged(outcome: PermissionOutcome?) {
        val fragment = mediaJsObject.fragment
        when (outcome) {
            is PermissionOutcome.Grant -> {
                val intent = Intent(fragment.requireContext(), CameraXActivity::class.java)
                intent.putExtra("captureMode", captureMode)
                // Started from the fragment rather than its activity, so the result arrives in the
                // fragment's onActivityResult under CAMERA_REQUEST_CODE.
                fragment.startActivityForResult(intent, CAMERA_REQUEST_CODE)
            }
            is PermissionOutcome.Deny, is PermissionOutcome.Rationale -> {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The package: URI tells Settings which app's detail page to open.
                intent.data = Uri.parse("package:" + fragment.requireContext().packageName)
                fragment.startActivity(intent)
            }
            else -> Unit
        }
    }

    companion object {
        /** 页面 Fragment 在 onActivityResult 中按此请求码处理拍摄结果 */
        const val CAMERA_REQUEST_CODE = 1
    }
}
