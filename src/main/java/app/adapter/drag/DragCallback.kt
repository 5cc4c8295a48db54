/*
 * Holds drag and swipe switches, direction flags, an optional ItemTouchHelper, touch and
 * long-click listeners and a lock flag, and declares callbacks for drag start, move and end and
 * for swipe start, swipe and end. The fields are plain mutable state that other code reads and
 * writes; nothing in this class links them. Every callback body here throws NullPointerException,
 * so a subclass whose callbacks get invoked has to override each of them.
 */
package app.adapter.drag

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.adapter.listener.DragSwipeCallback

/**
 * 拖拽与侧滑回调适配
 */
open class DragCallback : DragSwipeCallback {
    /** 拖拽启用标识 */
    var dragEnabled = false
    /** 侧滑启用标识 */
    var swipeEnabled = false
    /** 拖拽方向集合 */
    var dragFlags = 0
    /** 触摸助手 */
    var touchHelper: ItemTouchHelper? = null
    /** 触摸监听 */
    var touchListener: View.OnTouchListener? = null
    /** 长按监听 */
    var longClickListener: View.OnLongClickListener? = null
    /** 锁定状态 */
    var locked = false

    /**
     * 拖拽开始回调
     */
    open fun onDragStart(holder: RecyclerView.ViewHolder) {
        // An override that calls super reaches this throw, so overrides must not delegate to the
        // base body.
        throw NullPointerException()
    }

    /**
     * 拖拽移动回调
     */
    open fun onItemMove(srcHolder: RecyclerView.ViewHolder, targetHolder: RecyclerView.ViewHolder) {
        throw NullPointerException()
    }

    /**
     * 判断长按拖拽启用
     */
    open fun isLongPressDragEnabled(): Boolean {
        throw NullPointerException()
    }

    /**
     * 拖拽结束回调
     */
    open fun onDragEnd(holder: RecyclerView.ViewHolder) {
        throw NullPointerException()
    }

    /**
     * 侧滑开始回调
     */
    open fun onSwipeStart(holder: RecyclerView.ViewHolder) {
        throw NullPointerException()
    }

    /**
     * 侧滑移动回调
     */
    open fun onSwiped(holder: RecyclerView.ViewHolder) {
        throw NullPointerException()
    }

    /**
     * 侧滑结束回调
     */
    open fun onSwipeEnd(holder: RecyclerView.ViewHolder) {
        throw NullPointerException()
    }
}
