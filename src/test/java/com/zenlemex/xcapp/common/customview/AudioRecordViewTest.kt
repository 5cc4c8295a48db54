/*
 * Drives AudioRecordView under Robolectric, with the main looper's paused clock as its only clock.
 * recorder() builds a host activity that has RECORD_AUDIO granted, and a callback that appends
 * each event name to events. touch() sends presses and releases to the microphone frame, and
 * idle() moves the looper clock forward so delayed timer ticks fire without real waiting. Each
 * test then checks the order of the events and the time label. JUnit makes a new instance for each
 * test, so events starts empty every time.
 */
package com.zenlemex.xcapp.common.customview

import android.Manifest.permission.RECORD_AUDIO
import android.animation.ValueAnimator
import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView
import com.zenlemex.xcapp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The hold-to-record button: a recording ends once, with one callback, and its timer stops (its clock is the looper's). */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.zenlemex.xcapp.common.customview"])
class AudioRecordViewTest {

    private val events = mutableListOf<String>()

    private fun recorder(): AudioRecordView {
        // The host's animations run at once, so that the blink takes no time off the looper's clock.
        ValueAnimator::class.java.getMethod("setDurationScale", Float::class.javaPrimitiveType).invoke(null, 0f)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(RECORD_AUDIO)
        return AudioRecordView(activity).apply {
            this.activity = activity
            activity.setContentView(this)
            callback = object : AudioRecordView.Callback {
                override fun onStart() { events += "start" }
                override fun onCancel() { events += "cancel" }
                override fun onEnd() { events += "end" }
            }
        }
    }

    /**
     * Down time and event time are both the current uptime, at point (1, 1). Only the microphone
     * frame gets the event, so its own touch handling decides between start, cancel and end.
     */
    private fun AudioRecordView.touch(action: Int) {
        val now = SystemClock.uptimeMillis()
        findViewById<FrameLayout>(R.id.flMicrophone).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1f, 1f, 0))
    }

    /**
     * idleFor advances the paused clock by millis and runs each message that falls due within that
     * span.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * A release after 500 ms gives start then cancel. Another 3 s of ticks leave the label at
     * 00:00, so nothing counts after the cancel.
     */
    @Test
    fun quickReleaseCancelsOnceAndStopsTheTimer() {
        val view = recorder()
        view.touch(MotionEvent.ACTION_DOWN)
        idle(500)
        view.touch(MotionEvent.ACTION_UP)
        assertEquals(listOf("start", "cancel"), events)
        idle(3000)
        assertEquals("00:00", view.findViewById<TextView>(R.id.time_tv).text.toString())
    }

    /**
     * With timeoutSeconds = 2 and no ACTION_UP, 10.5 s of looper time give exactly one end and no
     * cancel. The label stops at 00:02.
     */
    @Test
    fun holdingPastTheTimeoutEndsOnce() {
        val view = recorder().apply { timeoutSeconds = 2 }
        view.touch(MotionEvent.ACTION_DOWN)
        idle(500)
        idle(10_000)
        assertEquals(listOf("start", "end"), events)
        assertEquals("00:02", view.findViewById<TextView>(R.id.time_tv).text.toString())
    }
}
