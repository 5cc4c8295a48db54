package app.base.core.common.widget.tree.model

/**
 * @desc 树节点条目监听（勾选）
 */
interface ItemListener
