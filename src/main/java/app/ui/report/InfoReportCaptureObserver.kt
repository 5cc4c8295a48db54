/*
 * LiveData observer that turns a permission outcome into navigation for the info-report fragment.
 * On Grant it opens the CameraX activity for a result and passes the capture mode given at
 * construction. On Deny or Rationale it sends the user to this app's system settings page. Any
 * other value, including null, does nothing.
 */
package app.ui.report

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.Observer
import app.permission.PermissionOutcome
import com.zenlemex.xcapp.module.cameraX.CameraXActivity
import com.zenlemex.xcapp.module.inforeport.InfoReportFragment

class InfoReportCaptureObserver(
    private val fragment: InfoReportFragment,
    private val captureMode: Int
) : Observer<Any> {
    override fun onChanged(outcome: Any?) {
        // A value that is not a PermissionOutcome throws here, while null passes the cast and
        // falls to the else branch.
        outcome as PermissionOutcome?
        when (outcome) {
            is PermissionOutcome.Grant -> {
                val intent = Intent(fragment.requireActivity(), CameraXActivity::class.java)
                intent.putExtra("captureMode", captureMode)
                // Starting through the fragment with its REQUEST_CODE routes the result back to
                // the fragment's onActivityResult.
                fragment.startActivityForResult(intent, fragment.REQUEST_CODE)
            }
            is PermissionOutcome.Deny, is PermissionOutcome.Rationale -> {
                // open this app's page in the system settings
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.parse("package:" + fragment.requireActivity().packageName)
                fragment.startActivity(intent)
            }
            else -> Unit
        }
    }
}
