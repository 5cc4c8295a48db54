package app.adapter.drag

/**
 * 拖拽控制状态封装
 * - 内聚拖拽锁定、开关与模式
 */
open class DragState {
    /** 锁定标识 */
    var locked = false
    /** 启用标识 */
    var enabled = false
    /** 方向模式 */
    var mode = 0
}
