package app.adapter.expand

/**
 * 可展开条目的基类
 */
abstract class ExpandableBase
