/*
 * Swipe-to-refresh handler for the contacts fragment. It clears the organisation list shown by the
 * adapter, then asks the view model to fetch departments again with a default request body.
 */
package app.ui.main.list

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenlemex.xcapp.model.request.OrgDeptRequestBody
import com.zenlemex.xcapp.module.main.contacts.ContactsFragment

class ContactsRefreshListener(private val fragment: ContactsFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.orgAdapter.submitList(null)
        fragment.contactsVm.getOrgDepartments(OrgDeptRequestBody())
    }
}
