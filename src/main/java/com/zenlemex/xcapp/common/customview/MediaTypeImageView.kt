/*
 * Image view that draws its image, then, only for type 3, a white play triangle centered on top.
 * setType triggers a redraw.
 */
package com.zenlemex.xcapp.common.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 附件预览图：类型 1 图片，2 音频，3 视频（视频在中间画播放三角）
 */
class MediaTypeImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Only the value 3 changes drawing; 0 and any other value show the plain image.
     */
    var type = 0
        private set

    private val playPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    fun setType(type: Int) {
        this.type = type
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (type == 3) {
            // For example, a 120×90 view gives r = 15 around (60, 45), with triangle vertices (51,
            // 30), (75, 45) and (51, 60).
            val r = minOf(width, height) / 6f
            val cx = width / 2f
            val cy = height / 2f
            val path = Path().apply {
                moveTo(cx - r * 0.6f, cy - r)
                lineTo(cx + r, cy)
                lineTo(cx - r * 0.6f, cy + r)
                close()
            }
            canvas.drawPath(path, playPaint)
        }
    }
}
