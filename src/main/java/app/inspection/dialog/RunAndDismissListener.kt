/*
 * Click handler that invokes the action and afterwards calls cancel on the held ConfirmDialog. An
 * exception from the action leaves the dialog showing.
 */
package app.inspection.dialog

import android.view.View
import com.zenlemex.xcapp.common.dialog.ConfirmDialog

class RunAndDismissListener(private val dialog: ConfirmDialog, private val action: () -> Unit) :
        View.OnClickListener {
    override fun onClick(v: View) {
        action()
        dialog.cancel()
    }
}
