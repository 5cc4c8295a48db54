/*
 * Dialog button handler that cancels the dialog and then has the login fragment request
 * permissions again.
 */
package app.ui.login

import android.content.DialogInterface
import com.zenlemex.xcapp.module.login.LoginFragment

class LoginCancelListener(private val fragment: LoginFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
        fragment.requestPermission()
    }
}
