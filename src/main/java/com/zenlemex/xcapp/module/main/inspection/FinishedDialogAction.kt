/*
 * Confirm handler that ends an inspection. It uploads the track, stops track recording, shows the
 * start button again, hides the finish layout and resets the fragment's views, in that order. It
 * closes the dialog last.
 */
package com.zenlemex.xcapp.module.main.inspection

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenlemex.xcapp.R
import com.evrorel.track.TrackManager
import com.zenlemex.xcapp.common.dialog.ConfirmDialog as AppDialog

internal class FinishedDialogAction(
    private val dialog: AppDialog,
    private val fragment: InspectionFragment,
) : Function0<Unit> {
    override fun invoke() {
        InspectionFragment.uploadTrack(fragment)
        TrackManager.getInstance().stopRecord()
        // requireView throws if the fragment has no view, so this handler must only run while the
        // fragment's view exists.
        val tvStartXc = fragment.requireView().findViewById<TextView>(R.id.tvStartXc)
        tvStartXc.visibility = View.VISIBLE
        val clFinishXcLayout = fragment.requireView().findViewById<ConstraintLayout>(R.id.clFinishXcLayout)
        clFinishXcLayout.visibility = View.GONE
        fragment.resetViews()
        dialog.dismiss()
    }
}
