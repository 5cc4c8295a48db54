/*
 * Receives an address and stores it as the fragment's current address. It shows the address in the
 * field only while rbJbxc is checked, which matches the radio listener's choice.
 */
package app.ui.report

import com.zenlemex.xcapp.module.inforeport.InfoReportFragment
import com.evrorel.model.Result
import kotlinx.android.synthetic.main.fragment_info_report.*

class InfoReportResultListener(private val fragment: InfoReportFragment) : Result<Any?> {
    override fun onResult(address: Any?) {
        address as String?
        fragment.curAddress = address
        if (fragment.rbJbxc.isChecked) {
            fragment.etXcAddress.setText(address)
        }
    }
}
