/*
 * Callback that only closes the given confirm dialog when invoked.
 */
package com.zenlemex.xcapp.module.main.inspection

import com.zenlemex.xcapp.common.dialog.ConfirmDialog as AppDialog

internal class ResultDismissAction(private val dialog: AppDialog) : Function0<Unit> {
    override fun invoke() {
        dialog.dismiss()
    }
}
