/*
 * Confirm-button handler that clears UserSession.shouldSuspend, cancels the dialog, and then
 * navigates the inspection fragment's controller to the suspend destination. The arguments passed
 * along carry isShouldSuspend set to true.
 */
package app.inspection.dialog

import android.content.DialogInterface
import android.os.Bundle
import app.util.ext.navigateTo
import app.session.UserSession
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.module.main.inspection.InspectionFragment

class ConfirmSuspendListener(private val fragment: InspectionFragment) :
        DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        UserSession.shouldSuspend = false
        dialog.cancel()
        fragment.navController().navigateTo(R.id.suspendFragment, Bundle().apply {
            putBoolean("isShouldSuspend", true)
        })
    }
}
