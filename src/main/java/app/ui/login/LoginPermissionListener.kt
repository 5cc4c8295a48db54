/*
 * Dialog button handler for the login fragment that acts on a permission outcome fixed at
 * construction. A click always cancels the dialog first and then dispatches on the outcome type.
 */
package app.ui.login

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.permission.PermissionOutcome
import com.zenlemex.xcapp.module.login.LoginFragment

class LoginPermissionListener(
    private val fragment: LoginFragment,
    private val permission: PermissionOutcome
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
        // Deny asks again in-app, Rationale opens this app's system settings page, and other
        // outcomes only close the dialog.
        when (permission) {
            is PermissionOutcome.Deny -> {
                //走权限
                fragment.requestPermission()
            }
            is PermissionOutcome.Rationale -> {
                //路由到设置界面
                fragment.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // The package: URI tells the settings action which app's detail page to open.
                    // The name comes from the fragment's context, so the fragment must still be
                    // attached or requireContext throws.
                    data = Uri.parse("package:" + fragment.requireContext().packageName)
                })
            }
            else -> Unit
        }
    }
}
