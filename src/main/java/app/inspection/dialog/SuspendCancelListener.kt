/*
 * Stateless dialog button handler that clears UserSession.shouldSuspend and cancels the dialog,
 * without navigating anywhere.
 */
package app.inspection.dialog

import android.content.DialogInterface
import app.session.UserSession

object SuspendCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        UserSession.shouldSuspend = false
        dialog.cancel()
    }
}
