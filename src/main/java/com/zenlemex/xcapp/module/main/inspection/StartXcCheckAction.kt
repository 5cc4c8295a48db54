/*
 * Callback that reads the fragment's selected river only when the view model reports a current
 * record.
 */
package com.zenlemex.xcapp.module.main.inspection

internal class StartXcCheckAction(private val fragment: InspectionFragment) : Function0<Unit> {
    override fun invoke() {
        if (fragment.inspectionVm.currentRecord() != null) {
            val selectedRiver = fragment.selectedRiver
        }
    }
}
