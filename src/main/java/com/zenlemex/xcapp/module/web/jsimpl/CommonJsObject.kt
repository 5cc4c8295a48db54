/*
 * Exposes session data and native actions to page scripts through the bridge interface. Getters
 * return strings from the app view model, stored token and session addresses. Script calls arrive
 * off the main thread, so UI actions are posted to it, while token refresh blocks on a network
 * call.
 */
package com.zenlemex.xcapp.module.web.jsimpl

import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface
import com.zenlemex.jsbridge.CommonJsBridge
import com.zenlemex.xcapp.base.BaseFragment
import com.zenlemex.xcapp.model.TokenInfo
import com.google.gson.Gson
import app.util.lazy.AppConfig
import app.session.UserSession
import app.network.api.AuthApi
import app.network.api.RetrofitManager
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.util.ext.getAppViewModel

class CommonJsObject(val fragment: BaseFragment) : CommonJsBridge {

    @JavascriptInterface
    override fun getUserInfo(): String {
        // Gson writes the current user as JSON, or the text "null" when no user is loaded yet.
        return Gson().toJson(fragment.appViewModel.userLiveData.value)
    }

    @JavascriptInterface
    override fun getToken(): String {
        return AppConfig.token ?: ""
    }

    @JavascriptInterface
    override fun getBaseAddress(): String {
        return UserSession.baseAddress
    }

    @JavascriptInterface
    override fun getLoginAddress(): String {
        return UserSession.loginAddress
    }

    @JavascriptInterface
    override fun getPlatformAddress(): String {
        return UserSession.platformAddress
    }

    @JavascriptInterface
    override fun getProjectServerAddress(): String {
        return UserSession.projectServerAddress
    }

    @JavascriptInterface
    override fun getFileUploadAddress(): String {
        return UserSession.fileUploadAddress
    }

    @JavascriptInterface
    override fun navToDial(phoneNumber: String) {
        // An empty number is ignored, and ACTION_DIAL only opens the dialer with the number filled
        // in; it places no call.
        if (phoneNumber.isNotEmpty()) {
            GlobalScope.launch(Dispatchers.Main) {
                val intent = Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:$phoneNumber")
                )
                fragment.hostActivity.startActivity(intent)
            }
        }
    }

    @JavascriptInterface
    override fun backPress() {
        GlobalScope.launch(Dispatchers.Main) {
            fragment.navController.navigateUp()
        }
    }

    @JavascriptInterface
    @Throws(IOException::class)
    override fun refreshToken(): String {
        val appViewModel = getAppViewModel()
        val token = appViewModel.tokenLiveData.value
        val refreshToken = token?.refresh_token
        val newToken: TokenInfo? = if (token != null && refreshToken != null) {
            // The request runs synchronously on the bridge thread, so the script waits for the
            // reply, and an IOException reaches the caller.
            val response = RetrofitManager.create(AuthApi::class.java).refreshToken(
                refreshToken,
                "refresh_token",
                UserSession.loginAddress + "/oauth/token"
            ).execute()
            response.body()
        } else null
        if (newToken != null) {
            AppConfig.token = newToken.access_token
            UserSession.saveTokenInfo(newToken)
        }
        // postValue is used because this is not the main thread; null is posted too when refresh
        // was skipped or the body was empty, and the page then gets an empty string.
        appViewModel.tokenLiveData.postValue(newToken)
        return newToken?.access_token ?: ""
    }
}
