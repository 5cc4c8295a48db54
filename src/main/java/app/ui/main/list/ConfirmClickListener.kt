/*
 * Click handler for a confirm dialog that runs the supplied callback before cancelling the dialog.
 */
package app.ui.main.list

import android.view.View
import com.zenlemex.xcapp.common.dialog.ConfirmDialog

class ConfirmClickListener(private val dialog: ConfirmDialog, private val callback: () -> Unit) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        callback()
        dialog.cancel()
    }
}
