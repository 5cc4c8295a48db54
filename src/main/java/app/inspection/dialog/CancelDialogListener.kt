/*
 * A shared, stateless button handler that only cancels the dialog it was clicked in.
 */
package app.inspection.dialog

import android.content.DialogInterface

object CancelDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
