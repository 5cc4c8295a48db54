/*
 * View click handler that runs the given action and only then cancels the ConfirmDialog. If the
 * action throws, the dialog stays open.
 */
package app.inspection.dialog

import android.view.View
import com.zenlemex.xcapp.common.dialog.ConfirmDialog

class RunAndCancelListener(private val dialog: ConfirmDialog, private val action: () -> Unit) :
        View.OnClickListener {
    override fun onClick(v: View) {
        action()
        dialog.cancel()
    }
}
