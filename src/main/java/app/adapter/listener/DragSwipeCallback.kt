package app.adapter.listener

/**
 * 拖拽与侧滑回调标记接口
 */
interface DragSwipeCallback
