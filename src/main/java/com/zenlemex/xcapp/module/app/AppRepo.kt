/*
 * Sends the app user token through Retrofit's AuthApi to a fixed path under the session's base
 * URL. The call runs through BaseRepository's launch, and success is reported to a LiveData the
 * caller passes in.
 */
package com.zenlemex.xcapp.module.app

import androidx.lifecycle.MutableLiveData
import com.zenlemex.base_library.base.BaseRepository
import com.zenlemex.base_library.http.ApiException
import app.session.UserSession
import com.zenlemex.xcapp.model.request.AppUserTokenRequestBody
import app.network.api.AuthApi
import app.network.api.RetrofitManager
import kotlinx.coroutines.CoroutineScope

/**
 * @description 应用仓库
 */
class AppRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) :
    BaseRepository(coroutineScope, errorLiveData) {

    /**
     * Only success posts true to uploadedData; failures post nothing here because the error handler is
     * empty.
     */
    fun updateAppUserToken(
        token: String,
        body: AppUserTokenRequestBody,
        uploadedData: MutableLiveData<Boolean>
    ) {
        launch({
            // The URL is rebuilt from UserSession on each call, and the token is sent as a string
            // with a "Bearer " prefix.
            RetrofitManager.create(AuthApi::class.java)
                .postAppUserToken(
                    "Bearer $token",
                    body,
                    UserSession.getBaseUrl() + "/rs/msg/appUserToken/updateAppUserToken"
                ).data()
        }, {
            // postValue lets the result be set from a background thread.
            uploadedData.postValue(true)
        }, {
        })
    }
}
