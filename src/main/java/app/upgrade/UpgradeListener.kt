/*
 * Passes Bugly upgrade-check results to the app view model's hasNewVersion flag. No version found
 * sets it to false. Upgrade success sets it to true whatever the argument, and records the time in
 * UserSession only when upgraded is true. The other callbacks are ignored.
 */
package app.upgrade

import com.tencent.bugly.beta.upgrade.UpgradeStateListener

import app.util.ext.getAppViewModel
import app.session.UserSession

class UpgradeListener : UpgradeStateListener {
    override fun onDownloadCompleted(completed: Boolean) {
    }

    override fun onUpgradeFailed(upgrade: Boolean) {
    }

    override fun onUpgradeNoVersion(isManualChk: Boolean) {
        getAppViewModel().hasNewVersion.value = false
    }

    override fun onUpgrading(mandatory: Boolean) {

    }

    override fun onUpgradeSuccess(upgraded: Boolean) {
        if (upgraded) UserSession.setUpgradeTime(System.currentTimeMillis())
        getAppViewModel().hasNewVersion.value = true
    }
}
