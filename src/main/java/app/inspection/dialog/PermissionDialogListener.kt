/*
 * Button handler for a permission dialog on the inspection fragment. The follow-up step comes from
 * the PermissionOutcome the handler was built with. A Deny outcome asks the fragment to request
 * location access again. A Rationale outcome opens the system settings page for this app. Any
 * other outcome only closes the dialog.
 */
package app.inspection.dialog

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.permission.PermissionOutcome
import com.zenlemex.xcapp.module.main.inspection.InspectionFragment

class PermissionDialogListener(
    private val fragment: InspectionFragment,
    private val permissionResult: PermissionOutcome
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Cancelled first, for every outcome, before any follow-up starts.
        dialog.cancel()
        when (permissionResult) {
            is PermissionOutcome.Deny -> {
                // Fine location is checked before background location, so if both were denied only
                // the fine-location request is made. A denied list holding neither permission does
                // nothing.
                when {
                    permissionResult.permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION) -> {
                        fragment.requestFineLocationPermission()
                    }

                    permissionResult.permissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION) -> {
                        fragment.requestBackgroundLocationPermission()
                    }
                }
            }

            is PermissionOutcome.Rationale -> {
                // open the app's system settings page
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The package: URI points the details screen at this app's own package.
                // requireActivity throws if the fragment is detached.
                intent.data = Uri.parse("package:${fragment.requireActivity().packageName}")
                fragment.startActivity(intent)
            }

            else -> Unit
        }
    }
}
