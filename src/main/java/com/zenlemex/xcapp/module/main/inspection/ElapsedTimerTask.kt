/*
 * Timer tick that counts the fragment's elapsed seconds and shows them as hours, minutes and
 * seconds. The counter is increased on the timer's own thread, while the text update is posted to
 * the main thread. It needs the fragment's view to still exist.
 */
package com.zenlemex.xcapp.module.main.inspection

import android.widget.TextView
import com.zenlemex.xcapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.TimerTask

internal class ElapsedTimerTask(private val fragment: InspectionFragment) : TimerTask() {
    override fun run() {
        fragment.elapsedSeconds++
        GlobalScope.launch(Dispatchers.Main) {
            // The view is gone once the fragment is destroyed; stop ticking then.
            val tvXcTime = fragment.view?.findViewById<TextView>(R.id.tvXcTime)
            if (tvXcTime == null) {
                fragment.stopTimer()
            } else {
                // For example, 3725 seconds shows as 01:02:05. Hours are not wrapped at 24, so
                // they keep growing.
                tvXcTime.text = String.format(
                    "%02d:%02d:%02d",
                    fragment.elapsedSeconds / 3600,
                    fragment.elapsedSeconds % 3600 / 60,
                    fragment.elapsedSeconds % 60
                )
            }
        }
    }
}
