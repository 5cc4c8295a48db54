/*
 * LiveData observer for the login fragment. On a true value it either starts SDK setup and
 * requests permissions, or loads data when permissions are already held.
 */
package app.ui.login

import androidx.lifecycle.Observer
import app.init.SdkInitializer
import com.zenlemex.xcapp.module.login.LoginFragment

class LoginStateObserver(private val fragment: LoginFragment) : Observer<Any> {
    override fun onChanged(t: Any?) {
        // The value is cast to Boolean, so a null or non-Boolean emission throws, and false does
        // nothing.
        if (t as Boolean) {
            if (!fragment.checkPermission()) {
                SdkInitializer.instance.init()
                fragment.requestPermission()
            } else {
                fragment.loadData()
            }
        }
    }
}
