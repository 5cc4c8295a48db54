/*
 * Singleton observer of permission outcomes. Only a Rationale outcome enters the branch, and no
 * outcome changes any state.
 */
package com.zenlemex.xcapp.module.main.inspection

import androidx.lifecycle.Observer
import app.permission.PermissionOutcome

internal object StatusObserver : Observer<PermissionOutcome?> {
    override fun onChanged(status: PermissionOutcome?) {
        if (
            status !is PermissionOutcome.Grant &&
            status !is PermissionOutcome.Deny &&
            status is PermissionOutcome.Rationale
        ) {

        }
    }
}
