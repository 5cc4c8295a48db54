/*
 * Observer whose behaviour depends on kind, and which always treats receiver as an
 * InspectionFragment. Kind 0 ends a recording with the given record. It clears the recording flag,
 * saves the record, stops the timer and track recording, then shows the start button in place of
 * the finish layout. Kind 1 shows the finish layout and refreshes the problem count from the
 * record.
 */
package com.zenlemex.xcapp.module.main.inspection

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.model.RiverRecordBean
import com.evrorel.track.TrackManager

internal class RecordChangeObserver(private val kind: Int, private val receiver: Any?) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 casts without a null check, so a null value throws here.
                val record = value as RiverRecordBean
                val fragment = receiver as InspectionFragment
                fragment.isRecording = false
                fragment.saveRecord(record)
                fragment.stopTimer()
                TrackManager.getInstance().stopRecord()
                val tvStartXc = fragment.requireView().findViewById<TextView>(R.id.tvStartXc)
                tvStartXc.visibility = View.VISIBLE
                val clFinishXcLayout =
                    fragment.requireView().findViewById<ConstraintLayout>(R.id.clFinishXcLayout)
                clFinishXcLayout.visibility = View.GONE
            }
            1 -> {
                // Kind 1 ignores a null record and leaves the views unchanged.
                val record = value as RiverRecordBean?
                if (record != null) {
                    val fragment = receiver as InspectionFragment
                    val tvStartXc = fragment.requireView().findViewById<TextView>(R.id.tvStartXc)
                    // The views are swapped only while the start button is showing, so repeated
                    // updates just refresh the count.
                    if (tvStartXc.visibility == View.VISIBLE) {
                        tvStartXc.visibility = View.GONE
                        val clFinishXcLayout =
                            fragment.requireView().findViewById<ConstraintLayout>(R.id.clFinishXcLayout)
                        clFinishXcLayout.visibility = View.VISIBLE
                    }

                    val tvProblemCount =
                        fragment.requireView().findViewById<TextView>(R.id.tvProblemCount)
                    tvProblemCount.text = String.format(
                        "问题数量(%s)",
                        record.matterSum ?: "0"
                    )
                }
            }
            else -> throw NullPointerException()
        }
    }
}
