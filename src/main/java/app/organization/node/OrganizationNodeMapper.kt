/*
 * Tree-node callback that swaps a node's OrganizationBean payload for an OrganizationPersonBean.
 * The new bean records the parent node's name as dname and the grandparent node's name as oname.
 */
package app.organization.node

import app.base.core.common.widget.tree.model.NodeClickListener
import app.base.core.common.widget.tree.model.OrganizationItem
import com.zenlemex.xcapp.model.OrganizationBean
import com.zenlemex.xcapp.model.OrganizationPersonBean

object OrganizationNodeMapper : NodeClickListener {

    override fun fillBean(node: OrganizationItem<Any>, position: Int) {
        // A null payload is left untouched. A non-null payload must be an OrganizationBean, or the
        // cast throws ClassCastException.
        node.data?.let {
            val personBean = OrganizationPersonBean(it as OrganizationBean)
            personBean.dname = node.parent.name
            personBean.oname = node.parent.parent.name
            node.data = personBean
        }
    }
}
