/*
 * RxJava consumer that ends the splash screen. The emitted value is ignored; it opens the main
 * screen when the session reports a login, otherwise the login screen, and then finishes the
 * splash.
 */
package app.ui.listener

import android.content.Intent
import app.session.UserSession
import com.zenlemex.xcapp.module.SplashActivity
import com.zenlemex.xcapp.module.login.LoginActivity
import com.zenlemex.xcapp.module.main.MainActivity
import io.reactivex.functions.Consumer

class SplashNavigateListener(private val activity: SplashActivity) : Consumer<Long> {
    override fun accept(t: Long) {
        if (UserSession.isLoggedIn()) {
            //有登录
            activity.startActivity(Intent(activity, MainActivity::class.java))
        } else {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }
        // Finishing after starting the next screen removes the splash from the back stack, so Back
        // does not return to it.
        activity.finish()
    }
}
