/*
 * Dialog button handler that always cancels the dialog and finishes the hosting activity only when
 * its title equals 退出.
 */
package app.ui.login

import android.content.DialogInterface
import com.zenlemex.xcapp.module.login.LoginFragment

class LoginExitListener(private val fragment: LoginFragment, private val title: String?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
        // A null or any other title never matches, so the dialog just closes.
        if ("退出" == title) {
            fragment.requireActivity().finish()
        }
    }
}
