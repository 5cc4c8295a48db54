/*
 * Shared, stateless button handler whose only effect is cancelling the clicked dialog.
 */
package app.mine.dialog

import android.content.DialogInterface

object DismissOnlyListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
