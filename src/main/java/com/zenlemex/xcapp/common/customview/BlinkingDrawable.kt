/*
 * Circle drawable whose paint alpha is the animated property, so an ObjectAnimator on alpha makes
 * it blink. The animator is only held here.
 */
package com.zenlemex.xcapp.common.customview

import android.animation.ObjectAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * 录音中闪烁的圆点：颜色为 [color]，透明度 alpha 由 [animator] 驱动
 */
class BlinkingDrawable(color: Int) : Drawable() {

    var animator: ObjectAnimator? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }

    override fun draw(canvas: Canvas) {
        val b = bounds
        // The radius is half the shorter side. For example, bounds of 20×30 at the origin give
        // radius 10 centered at (10, 15).
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), minOf(b.width(), b.height()) / 2f, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun getAlpha(): Int = paint.alpha

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Reported as translucent because the alpha varies.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
