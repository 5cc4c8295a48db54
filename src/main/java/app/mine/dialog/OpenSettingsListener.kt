/*
 * Dialog button handler for the mine fragment. It closes the dialog and opens Android's
 * application details settings screen for this app, using a package: URI built from the host
 * activity's package name.
 */
package app.mine.dialog

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.zenlemex.xcapp.module.main.mine.MineFragment

class OpenSettingsListener(private val fragment: MineFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.setData(Uri.parse("package:${fragment.requireActivity().packageName}"))
        fragment.startActivity(intent)
    }
}
