/*
 * Shows optional left, top and right drawables beside the text, at sizes from XML attributes that
 * default to 20 dp. The constructor reads the drawables and sizes, onMeasure applies the sizes as
 * bounds, and onDraw passes the drawables to setCompoundDrawables. Setters only replace a drawable
 * and invalidate. A drawable set in code therefore keeps the size read at construction, which is 0
 * by 0 when that side had no drawable in XML.
 */
package com.zenlemex.xcapp.common.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.zenlemex.xcapp.R
import app.util.ext.dp2px

class TextDrawable : AppCompatTextView {

    /**
     * Set in the constructor; the resource-id setters use it to load drawables.
     */
    private var savedContext: Context? = null

    private var drawableLeft: Drawable? = null
    private var drawableRight: Drawable? = null
    private var drawableTop: Drawable? = null

    private var leftWidth: Int = 0
    private var rightWidth: Int = 0
    private var leftHeight: Int = 0
    private var rightHeight: Int = 0
    private var topWidth: Int = 0
    private var topHeight : Int = 0

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The bottom slot is always null.
        setCompoundDrawables(drawableLeft, drawableTop, drawableRight, null)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Bounds come only from the stored sizes and are reapplied on each measure pass; no setter
        // changes the sizes.
        drawableLeft?.setBounds(0, 0, leftWidth, leftHeight)
        drawableRight?.setBounds(0, 0, rightWidth, rightHeight)
        drawableTop?.setBounds(0, 0, topWidth, topHeight)
    }

    /**
     * Fills the same top slot as setDrawableTop.
     */
    fun setDrawable(drawable: Drawable?) {
        this.drawableTop = drawable
        invalidate()
    }

    fun setDrawableLeft(resId: Int) {
        // Loads the drawable with the context's current theme ignored, and it takes the left size
        // stored at construction.
        this.drawableLeft = savedContext!!.resources.getDrawable(resId)
        invalidate()
    }

    fun setDrawableLeft(drawable: Drawable?) {
        this.drawableLeft = drawable
        invalidate()
    }

    fun setDrawableRight(resId: Int) {
        this.drawableRight = savedContext!!.resources.getDrawable(resId)
        invalidate()
    }

    fun setDrawableRight(drawable: Drawable?) {
        this.drawableRight = drawable
        invalidate()
    }

    fun setDrawableTop(resId: Int) {
        this.drawableTop = savedContext!!.resources.getDrawable(resId)
        invalidate()
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        savedContext = context

        val types = context.obtainStyledAttributes(attrs, R.styleable.TextDrawable)
        // Pixel default for any missing width or height attribute. A side's sizes are read only
        // when that side has a drawable, so otherwise they stay 0.
        val defaultValue = dp2px(20f)

        drawableLeft = types.getDrawable(R.styleable.TextDrawable_drawableLeft)
        drawableRight = types.getDrawable(R.styleable.TextDrawable_drawableRight)
        drawableTop = types.getDrawable(R.styleable.TextDrawable_drawableTop)

        drawableLeft?.let {
            leftWidth = types.getDimensionPixelOffset(R.styleable.TextDrawable_drawableLeftWidth, defaultValue)
            leftHeight = types.getDimensionPixelOffset(R.styleable.TextDrawable_drawableLeftHeight, defaultValue)
        }

        drawableRight?.let {
            rightWidth = types.getDimensionPixelOffset(R.styleable.TextDrawable_drawableRightWidth, defaultValue)
            rightHeight = types.getDimensionPixelOffset(R.styleable.TextDrawable_drawableRightHeight, defaultValue)
        }

        drawableTop?.let {
            topWidth = types.getDimensionPixelOffset(R.styleable.TextDrawable_drawableTopWidth, defaultValue)
            topHeight = types.getDimensionPixelOffset(R.styleable.TextDrawable_drawableTopHeight, defaultValue)
        }
        // Frees the typed array, so it must come after every attribute read.
        types.recycle()
    }

}
