/*
 * Adds an elastic stretch at the bottom of a nested scroll view. Once it is scrolled to the end,
 * dragging further up shifts the whole view by a third of the finger travel. On release, a spring
 * pulls translationY back to 0.
 */
package com.zenlemex.xcapp.common.customview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation

class SpringScrollView : NestedScrollView {

    /**
     * Targets translationY 0; damping ratio 0.5 in init makes the return overshoot slightly before
     * settling.
     */
    private val springAnim: SpringAnimation = SpringAnimation(this, DynamicAnimation.TRANSLATION_Y, 0f)

    private var startDragY = 0f

    init {
        springAnim.spring.stiffness = 800f
        springAnim.spring.dampingRatio = 0.5f
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {

        when (ev.action) {
            MotionEvent.ACTION_MOVE -> {
                // Applies only at the bottom, where the visible bottom reaches the first child's
                // measured height; the view must hold a child.
                if (scrollY > 0 && scrollY + height >= getChildAt(0).measuredHeight) {
                    if (startDragY == 0f) {
                        startDragY = ev.rawY
                    }
                    // Moving down past the start point ends the stretch and resumes normal
                    // scrolling; moving up 90 px gives translationY -30.
                    return if (ev.rawY - startDragY > 0) {
                        this.startDragY = 0f
                        springAnim.cancel()
                        translationY = 0f
                        super.onTouchEvent(ev)
                    } else {
                        this.translationY = (ev.rawY - startDragY) / 3
                        true
                    }
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                if (translationY != 0f) {
                    springAnim.start()
                }

                this.startDragY = 0f
            }
        }
        return super.onTouchEvent(ev)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

}
