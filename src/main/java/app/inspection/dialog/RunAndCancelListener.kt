package app.inspection.dialog

import android.view.View
import com.zenlemex.xcapp.common.dialog.ConfirmDialog as ActionDialog

class RunAndCancelListener(private val dialog: ActionDialog, private val action: () -> Unit) :
        View.OnClickListener {
    override fun onClick(v: View) {
        // The action runs before cancel, so an exception leaves the dialog showing.
        action()
        dialog.cancel()
    }
}
