/*
 * A press-and-hold recorder control: holding the microphone area for half a second starts a
 * recording, shown by a blinking dot and a mm:ss timer that ticks once a second until the finger
 * lifts or timeoutSeconds passes. The touch listener schedules recordRunnable, which sets the
 * recording flags, calls onStart and starts the blink. startBlinking then schedules
 * updateTimeRunnable, which reposts itself every tick until handleCancelOrEnd removes it. All of
 * these share isRecording, hasStartedRecord, startTime and elapsedSeconds, and all run on the
 * view's message queue.
 */
package com.zenlemex.xcapp.common.customview

import android.Manifest
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.zenlemex.xcapp.R

class AudioRecordView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val blinkSize = context.resources.getDimensionPixelSize(R.dimen.recorder_blink_size)
    /**
     * Read on every timer tick, so a change also applies to a recording that is already running.
     */
    var timeoutSeconds: Int = 60
    private var isRecording = false
    private var elapsedSeconds = 0
    private var startTime: Long = 0
    private var hasStartedRecord = false
    /**
     * Must be assigned before the first recording starts, or the lateinit access throws.
     */
    lateinit var callback: Callback

    @SuppressLint("ClickableViewAccessibility")
    private val recordOnTouchListener = View.OnTouchListener { _, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (ContextCompat.checkSelfPermission(
                        activity, Manifest.permission.RECORD_AUDIO
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // Request the permission
                    ActivityCompat.requestPermissions(
                        activity, arrayOf(Manifest.permission.RECORD_AUDIO), 100
                    )
                    // Returning false on the down event leaves the gesture unconsumed, so no
                    // matching up event reaches this listener and nothing is scheduled.
                    return@OnTouchListener false
                }
                hasStartedRecord = false
                // The 500 ms delay is the hold threshold; releasing before it fires removes the
                // runnable, and no callback is called.
                postDelayed(recordRunnable, 500)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!hasStartedRecord) {
                    removeCallbacks(recordRunnable)
                    isRecording = false
                    return@OnTouchListener false
                } else if (System.currentTimeMillis() - startTime < 500) {
                    // A release within 500 ms of onStart counts as a cancel; handleCancelOrEnd
                    // clears isRecording, so the check below does not fire a second time.
                    handleCancelOrEnd(true)
                }
                if (isRecording) {
                    // A normal lift ends with onEnd, while a gesture cancelled by the system
                    // reports onCancel.
                    handleCancelOrEnd(event.action == MotionEvent.ACTION_CANCEL)
                }
            }
        }
        // Consuming the down event keeps the up and cancel events coming to this listener.
        return@OnTouchListener true
    }

    private fun handleCancelOrEnd(isCancel: Boolean) {
        // Ends this recording once: the timer and the blink stop, and the next press counts from 0.
        isRecording = false
        removeCallbacks(updateTimeRunnable)
        blinkingDrawable.animator?.cancel()
        elapsedSeconds = 0
        when(isCancel) {
            true -> {
                callback.onCancel()
            }

            false -> {
                callback.onEnd()
            }
        }
    }

    private val recordRunnable: Runnable by lazy {
        Runnable {
            startTime = System.currentTimeMillis()
            hasStartedRecord = true
            isRecording = true
            callback.onStart()
            startBlinking(blinkingDrawable)
        }
    }

    interface Callback {
        fun onStart()
        fun onCancel()
        fun onEnd()
    }

    private val blinkingDrawable: BlinkingDrawable = BlinkingDrawable(
        context.resources.getColor(R.color.recordingColor)
    ).apply {
        setBounds(0, 0, blinkSize, blinkSize)
    }

    private val updateTimeRunnable: Runnable by lazy {
        Runnable {
            // With timeoutSeconds 60, onEnd fires on the tick where elapsedSeconds has reached 60,
            // and the recording ends there.
            if (elapsedSeconds >= timeoutSeconds) {
                handleCancelOrEnd(false)
                return@Runnable
            }
            elapsedSeconds++
            val timeTextView = findViewById<TextView>(R.id.time_tv)
            // Minutes and seconds, zero-padded: 75 elapsed seconds shows as 01:15.
            timeTextView.text = String.format("%02d:%02d", elapsedSeconds / 60, elapsedSeconds % 60)
            postDelayed(updateTimeRunnable, 1000)
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_audio_recorder, this, true)
        findViewById<FrameLayout>(R.id.flMicrophone).setOnTouchListener(recordOnTouchListener)
        findViewById<TextView>(R.id.time_tv).apply {
            setCompoundDrawables(
                blinkingDrawable,
                null,
                null,
                null
            )
        }
    }

    /**
     * Used for the permission check and request on every press, so it must be set before the first
     * touch.
     */
    lateinit var activity: Activity

    private fun startBlinking(drawable: BlinkingDrawable) {
        drawable.animator?.cancel()
        val animator = ObjectAnimator.ofInt(drawable, "alpha", 255, 0)
        animator.duration = 1000
        animator.repeatMode = ObjectAnimator.REVERSE
        animator.repeatCount = ObjectAnimator.INFINITE
        drawable.animator = animator
        drawable.animator?.start()
        // The first tick lands 200 ms after the blink starts and each later tick a second apart,
        // so 00:01 appears at about 0.2 s.
        postDelayed(updateTimeRunnable, 200)
    }
}
