/*
 * Starts the organization page at its own destination with a stub-backend token, and after each
 * tap compares the tree's row texts in order. The finally block clears the token and stops the
 * server even when a check fails.
 */
package com.zenlemex.xcapp.module.main.contacts.organization

import android.view.View
import app.network.api.StubBackend
import app.util.lazy.AppConfig
import com.zenlemex.xcapp.PageHost
import com.zenlemex.xcapp.PageHost.Companion.tap
import com.zenlemex.xcapp.PageHost.Companion.texts
import com.zenlemex.xcapp.PageHost.Companion.until
import com.zenlemex.xcapp.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The organization tree opens one level deep; a row with children expands and collapses, a leaf stays. */
@RunWith(RobolectricTestRunner::class)
class OrganizationFragmentTest {

    @Test
    fun expandAndCollapse() {
        val server = StubBackend.start()
        try {
            AppConfig.token = StubBackend.login().access_token
            val host = PageHost.start(R.id.organizationFragment)
            val tree = host.page.requireView().findViewById<View>(R.id.rvOrganization)
            // An exact, ordered match, so a row that appears too many or too few times fails it.
            fun shows(vararg rows: String) = until { texts(tree) == rows.toList() }

            shows("市河长办", "综合科", "督查科", "东城区河长办")
            tap(tree, "东城区河长办")
            shows("市河长办", "综合科", "督查科", "东城区河长办", "巡查组", "宣传组")
            // "督查科" has no children, so tapping it leaves the list as it was.
            tap(tree, "督查科")
            shows("市河长办", "综合科", "督查科", "东城区河长办", "巡查组", "宣传组")
            tap(tree, "市河长办")
            shows("市河长办")
            // collapsing a row collapses the rows below it
            tap(tree, "市河长办")
            // Opening the root again shows only its direct children; "东城区河长办" stays closed.
            shows("市河长办", "综合科", "督查科", "东城区河长办")
        } finally {
            AppConfig.token = null
            server.stop()
        }
    }
}
