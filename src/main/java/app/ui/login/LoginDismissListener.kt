/*
 * Dialog button handler that only cancels the dialog; being stateless, one object serves every
 * dialog.
 */
package app.ui.login

import android.content.DialogInterface

object LoginDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
