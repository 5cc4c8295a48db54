package app.adapter.drag

import app.adapter.listener.DragSwipeCallback

/**
 * 拖拽控制器：持有拖拽与侧滑监听
 */
open class DragController {
    /** 拖拽与侧滑监听 */
    var listener: DragSwipeCallback? = null
}
