/*
 * Lets a frame layout be dragged within its parent and, after a real drag, bounces it to the
 * parent's right edge on release. ACTION_DOWN records the raw touch point and the parent's size
 * and window position. ACTION_MOVE then shifts the view by the raw delta, clamped to the parent,
 * and ACTION_UP starts the snap. The isDragged flag, reset on each down, tells a drag from a tap
 * so taps still reach normal click handling.
 */
package com.zenlemex.xcapp.common.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout

class DraggableView : FrameLayout {

    private var lastRawX: Float = 0.toFloat()
    private var lastRawY: Float = 0.toFloat()
    private var parentWidth: Int = 0
    private var parentHeight: Int = 0
    private var parentLeftX: Int = 0
    private var parentTopY: Int = 0
    /**
     * Becomes true once a move covers at least 2 pixels; it decides both the snap on release and
     * what onTouchEvent returns.
     */
    private var isDragged: Boolean = true

    private val isDraggable: Boolean = true
    private val canSnapToEdge: Boolean = true

    /**
     * Reports every event as consumed whatever the children return, so the view keeps receiving
     * the rest of the gesture after ACTION_DOWN.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        super.dispatchTouchEvent(event)
        return true
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (isDraggable) {
            val rawX = ev.rawX
            val rawY = ev.rawY

            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    isDragged = false

                    lastRawX = rawX
                    lastRawY = rawY

                    (parent as ViewGroup).let {
                        val parentLocation = intArrayOf(0, 0)
                        it.getLocationInWindow(parentLocation)
                        parentHeight = it.measuredHeight
                        parentWidth = it.measuredWidth
                        parentLeftX = parentLocation[0]
                        parentTopY = parentLocation[1]
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    // Moves outside the parent's window rectangle are ignored without updating
                    // lastRawX/Y, so the next accepted move takes the whole delta since the last
                    // accepted point.
                    if (rawX >= parentLeftX && rawX <= parentLeftX + parentWidth && rawY >= parentTopY && rawY <= parentTopY + parentHeight) {
                        val dx = rawX - lastRawX
                        val dy = rawY - lastRawY

                        if (!isDragged) {
                            // Example: dx = 1.5 and dy = 1.5 give sqrt(4.5) ≈ 2.12, truncated to
                            // 2, which counts as a drag.
                            val distance = Math.sqrt((dx * dx + dy * dy).toDouble()).toInt()
                            isDragged = distance >= 2
                        }

                        var nextX = x + dx
                        var nextY = y + dy

                        // x and y are relative to the parent, so the allowed range is 0 to parent
                        // size minus view size; a 1080-wide parent and a 200-wide view give maxX
                        // 880.
                        val maxX = parentWidth - width
                        val maxY = parentHeight - height

                        if (nextX < 0f) {
                            nextX = 0f
                        } else {
                            nextX = Math.min(nextX, maxX.toFloat())
                        }

                        if (nextY < 0f) {
                            nextY = 0f
                        } else {
                            nextY = Math.min(nextY, maxY.toFloat())
                        }

                        x = nextX
                        y = nextY

                        lastRawX = rawX
                        lastRawY = rawY
                    }
                }

                MotionEvent.ACTION_UP -> {
                    if (canSnapToEdge && isDragged) {
                        // Only x is animated to the right edge; y stays where the drag ended.
                        val targetX = (parentWidth - width).toFloat()
                        lastRawX = targetX

                        this.animate().setInterpolator(BounceInterpolator()).setDuration(500).x(targetX).start()
                    }
                }
            }
        }
        // A drag consumes the event; otherwise the base handling runs so a tap can still act as a
        // click.
        return if (isDragged) isDragged else super.onTouchEvent(ev)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
