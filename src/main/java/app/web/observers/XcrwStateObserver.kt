/*
 * On a granted permission outcome, asks the bridge object for the current location; other outcomes
 * do nothing.
 */
package app.web.observers

import androidx.lifecycle.Observer
import app.permission.PermissionOutcome
import com.zenlemex.xcapp.module.web.jsimpl.XcrwJsObject

/**
 * 定位权限结果：授予时把当前位置回传给页面
 */
class XcrwStateObserver(private val xcrwJsObject: XcrwJsObject) : Observer<PermissionOutcome> {
    override fun onChanged(outcome: PermissionOutcome?) {
        if (outcome is PermissionOutcome.Grant) {
            xcrwJsObject.getLocation()
        }
    }
}
