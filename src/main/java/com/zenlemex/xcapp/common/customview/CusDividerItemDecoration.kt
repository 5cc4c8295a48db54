/*
 * Item decoration that reads the theme's list divider once and reserves its intrinsic size after
 * each item in getItemOffsets. onDraw paints the divider along each item's bottom or right edge,
 * and the padding setters shorten the line at both ends.
 */
package com.zenlemex.xcapp.common.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * @desc 列表分割线（系统 listDivider），可设置左右留白
 */
class CusDividerItemDecoration(context: Context, private val orientation: Int) : RecyclerView.ItemDecoration() {

    /**
     * Null when the theme has no divider, in which case nothing is drawn and no space is reserved.
     * The typed array is recycled after reading.
     */
    private val divider: Drawable? = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider)).run {
        val drawable = getDrawable(0)
        recycle()
        drawable
    }
    private var leftPadding = 0
    private var rightPadding = 0

    fun setLeftPadding(px: Int) {
        leftPadding = px
    }

    fun setRightPadding(px: Int) {
        rightPadding = px
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (orientation == DividerItemDecoration.VERTICAL) {
                val top = child.bottom
                // For example, a parent width of 1080 with no parent padding, left 32 and right 16
                // gives a line from x 32 to x 1064.
                drawable.setBounds(parent.paddingLeft + leftPadding, top, parent.width - parent.paddingRight - rightPadding, top + drawable.intrinsicHeight)
            } else {
                val left = child.right
                // Horizontal lists use leftPadding at the top and rightPadding at the bottom.
                drawable.setBounds(left, parent.paddingTop + leftPadding, left + drawable.intrinsicWidth, parent.height - parent.paddingBottom - rightPadding)
            }
            drawable.draw(c)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        if (orientation == DividerItemDecoration.VERTICAL) {
            outRect.set(0, 0, 0, drawable.intrinsicHeight)
        } else {
            outRect.set(0, 0, drawable.intrinsicWidth, 0)
        }
    }
}
