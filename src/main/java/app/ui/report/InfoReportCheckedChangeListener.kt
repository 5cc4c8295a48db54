/*
 * Radio group listener for the info-report form. It sets the fragment's type code and fills the
 * address field. rbQxxc sets type 1 and uses the river's subName, and rbJbxc sets type 2 and uses
 * the last known current address.
 */
package app.ui.report

import android.widget.RadioGroup
import com.zenlemex.xcapp.R
import com.zenlemex.xcapp.module.inforeport.InfoReportFragment
import kotlinx.android.synthetic.main.fragment_info_report.*

class InfoReportCheckedChangeListener(private val fragment: InfoReportFragment) :
    RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rbQxxc -> {
                fragment.xcType = "1"
                // A null river passes null to setText, which empties the field.
                fragment.etXcAddress.setText(fragment.river?.subName)
            }
            R.id.rbJbxc -> {
                fragment.xcType = "2"
                // If no address has arrived yet, the field keeps its text;
                // InfoReportResultListener fills it later while this button is checked.
                fragment.curAddress?.let {
                    fragment.etXcAddress.setText(it)
                }
            }
        }
    }
}
