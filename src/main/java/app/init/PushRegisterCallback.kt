/*
 * Handles the result of push registration. On success the payload is taken as the device token.
 * Only when it differs from the token in UserSession is it uploaded for a signed-in user, then
 * saved. Failures are ignored.
 */
package app.init

import android.provider.Settings

import com.zenlemex.xcapp.base.BaseVMApp
import app.util.ext.getAppViewModel
import app.session.UserSession

import com.zenlemex.xcapp.model.request.AppUserTokenRequestBody
import com.tencent.android.tpush.XGIOperateCallback

class PushRegisterCallback : XGIOperateCallback {

    override fun onFail(data: Any, errCode: Int, msg: String) {
    }

    override fun onSuccess(data: Any, flag: Int) {
        // The cast throws ClassCastException if the payload is not a String.
        val token = data as String
        if (token != UserSession.getPushToken()) {
            if (UserSession.getUserId().isNotEmpty())
                getAppViewModel().uploadUserToken(AppUserTokenRequestBody(UserSession.getUserId(), token, Settings.System.getString(BaseVMApp.getContext().contentResolver, Settings.Secure.ANDROID_ID), BaseVMApp.getContext().packageName))
            // The token is saved even when no upload happened, so a later callback with the same
            // token does nothing.
            UserSession.setPushToken(token)
        }
    }
}
