/*
 * A round progress gauge: a background ring, an arc that sweeps clockwise from the top in
 * proportion to progress out of max, and the percentage with an optional label in the centre.
 * Setting progress calls animateProgress, which either animates arcAngle from its current value to
 * the target or sets it at once and redraws. onDraw only reads arcAngle. init reads the colours,
 * the starting progress, max and the label from XML attributes. onMeasure prefers a 105-pixel
 * square unless the parent imposes a size.
 */
package com.zenlemex.xcapp.common.customview

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.zenlemex.xcapp.R
import app.util.ext.sp2px
import kotlin.math.min

class CircleProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var progressTint: Int = Color.BLUE
    private val defaultProgressColor = Color.BLUE
    private var progressBackgroundTint: Int = Color.LTGRAY
    private val defaultBackgroundColor = Color.LTGRAY
    private val desiredWidth = 105
    private val desiredHeight = 105
    /**
     * Fixed to true, so every progress change goes through the ValueAnimator branch of
     * animateProgress.
     */
    private val animateValueChange: Boolean = true
    /**
     * Pixel width of both rings; onDraw insets them by half of it so the stroke stays inside the
     * view.
     */
    private val strokeWidth: Float = 11F
    private var max: Int = 100
    /**
     * Assigning progress moves the arc to it through animateProgress, which redraws.
     */
    var progress: Int = 0
        set(value) {
            field = value
            animateProgress(value)
        }

    private var text: String? = null
    /**
     * Current sweep in degrees, read by onDraw; it is internal, so other code in the module can
     * write it.
     */
    internal var arcAngle: Float = 270F
    private var progressAnimator: ValueAnimator? = null

    fun setMax(maxValue: Int) {
        // Only redraws; the arc keeps its current arcAngle until progress is assigned again,
        // because the angle from max is only worked out in animateProgress.
        max = maxValue
        invalidate()
    }

    private fun animateProgress(progressValue: Int) {
        if (animateValueChange) {
            progressAnimator?.cancel()
            // The sweep is proportional to progress over max: progress 25 out of 100 gives 3.6 ×
            // 25 = 90 degrees, a quarter turn.
            val targetAngle = 360f / max * progressValue
            // The animation starts from the present arcAngle, so when it interrupts a running
            // animation the arc carries on from where it is instead of jumping.
            progressAnimator = ValueAnimator.ofFloat(arcAngle, targetAngle).apply {
                duration = 500
                interpolator = DecelerateInterpolator()
                addUpdateListener(ArcUpdateListener(this@CircleProgressBar))
                start()
            }
        } else {
            arcAngle = 360f / max * progressValue
            invalidate()
        }
    }

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar)
        progressTint =
            typedArray.getColor(R.styleable.CircleProgressBar_progressTint, defaultProgressColor)
        progressBackgroundTint = typedArray.getColor(
            R.styleable.CircleProgressBar_progressBackgroundTint, defaultBackgroundColor
        )
        progress =
            typedArray.getInteger(R.styleable.CircleProgressBar_progress, 0)
        max = typedArray.getInteger(R.styleable.CircleProgressBar_max, 100)
        text = typedArray.getString(R.styleable.CircleProgressBar_text)
        typedArray.recycle()
        backgroundPaint.color = progressBackgroundTint
        backgroundPaint.style = Paint.Style.STROKE
        backgroundPaint.strokeWidth = strokeWidth

        // Progress paint
        progressPaint.color = progressTint
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = strokeWidth
        progressPaint.strokeCap = Paint.Cap.ROUND

        // Text paint
        textPaint.style = Paint.Style.FILL
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = sp2px(context, 18f)
        textPaint.isAntiAlias = true
        textPaint.strokeWidth = 5f
        animateProgress(progress)
    }

    override fun onDraw(canvas: Canvas) {
        // The ring and arc use the full view size, inset by half the stroke: at 105 px wide the
        // circle's radius is 52.5 − 5.5 = 47 px, and the arc starts at 270 degrees, the top.
        super.onDraw(canvas)

        // The two text lines are centred on the padded content area instead.
        val contentWidth = width - paddingLeft - paddingRight
        val contentHeight = height - paddingTop - paddingBottom
        val centerX = paddingLeft + contentWidth / 2
        val centerY = paddingTop + contentHeight / 2

        // Draw the background circle
        canvas.drawCircle(
            (width / 2f),
            (height / 2f),
            (width / 2f) - strokeWidth / 2,
            backgroundPaint
        )

        // Draw the progress arc
        canvas.drawArc(
            RectF(
                strokeWidth / 2, strokeWidth / 2, (width - strokeWidth / 2), (height - strokeWidth / 2)
            ),
            270f,
            arcAngle,
            false,
            progressPaint
        )
        val fontMetrics = textPaint.fontMetrics
        // Full line height of the font; the percentage baseline sits half of it above the centre,
        // and the label baseline half of it below.
        val textHeight = fontMetrics.bottom - fontMetrics.top
        canvas.drawText(
            "$progress%",
            centerX.toFloat(),
            centerY.toFloat() - textHeight / 2,
            textPaint
        )
        // A null or empty label draws nothing, leaving only the percentage.
        if (text?.isNotEmpty() ?: false)
        // Draw the text label
            canvas.drawText(
                text ?: "",
                centerX.toFloat(),
                centerY.toFloat() + textHeight / 2,
                textPaint
            )
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        val width: Int
        val height: Int

        // Measure the view based on the specified width and height
        width = if (widthMode == MeasureSpec.EXACTLY) {
            widthSize
        } else {
            if (widthMode == MeasureSpec.AT_MOST) {
                // AT_MOST caps the preferred 105 px: a limit of 80 px gives 80, and a limit of 200
                // px gives 105.
                min(desiredWidth, widthSize)
            } else {
                // UNSPECIFIED takes the preferred size as it is.
                desiredWidth
            }
        }

        height = if (heightMode == MeasureSpec.EXACTLY) {
            heightSize
        } else {
            if (heightMode == MeasureSpec.AT_MOST) {
                min(desiredHeight, heightSize)
            } else {
                desiredHeight
            }
        }

        setMeasuredDimension(width, height)
    }

}
