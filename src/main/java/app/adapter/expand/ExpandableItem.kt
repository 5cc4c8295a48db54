package app.adapter.expand

/**
 * 可扩展条目基类
 * - 提供展开状态标识
 */
abstract class ExpandableItem : ExpandableBase() {
    /** 展开状态 */
    var expanded = true
}
