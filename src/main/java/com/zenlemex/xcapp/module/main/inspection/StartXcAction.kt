/*
 * Callback that starts recording on the given fragment with the captured list when invoked.
 */
package com.zenlemex.xcapp.module.main.inspection

internal class StartXcAction(private val fragment: InspectionFragment, private val list: List<*>) : Function0<Unit> {
    override fun invoke() {
        InspectionFragment.startRecording(fragment, list)
    }
}
