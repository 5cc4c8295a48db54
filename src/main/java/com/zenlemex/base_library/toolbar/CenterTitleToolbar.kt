/*
 * Toolbar that shows its title in its own single-line TextView centered in the bar. setTitle,
 * getTitle and setTitleTextColor are routed to that view, not to the Toolbar's built-in title.
 */
package com.zenlemex.base_library.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar

/**
 * @desc 标题居中的 Toolbar
 */
class CenterTitleToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.toolbarStyle
) : Toolbar(context, attrs, defStyleAttr) {

    // 父类构造期间可能已调用 setTitle，此时标题 View 尚未创建
    private var titleView: TextView? = null

    init {
        // This runs after the superclass constructor, so a title given in XML attributes is
        // dropped. The 18f text size is in sp.
        titleView = TextView(context).apply {
            textSize = 18f
            setSingleLine()
            addView(this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    override fun setTitle(title: CharSequence?) {
        titleView?.text = title
    }

    override fun getTitle(): CharSequence? = titleView?.text

    override fun setTitleTextColor(color: Int) {
        titleView?.setTextColor(color)
    }
}
