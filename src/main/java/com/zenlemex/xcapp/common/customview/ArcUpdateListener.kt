/*
 * Casts each frame's animated value to Float, so the animator must produce floats. It then stores
 * the value as arcAngle and redraws.
 */
package com.zenlemex.xcapp.common.customview

import android.animation.ValueAnimator

/**
 * 环形进度条动画：每帧把动画值写入弧度并重绘
 */
class ArcUpdateListener(private val view: CircleProgressBar) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.arcAngle = animation.animatedValue as Float
        view.invalidate()
    }
}
