/*
 * Callback that receives a clicked tree node with its position.
 */
package app.base.core.common.widget.tree.model

/**
 * @desc 树节点点击：把被点击的节点（及其位置）交给实现方
 */
interface NodeClickListener {
    fun fillBean(node: OrganizationItem<Any>, position: Int)
}
