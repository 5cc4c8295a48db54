/*
 * Sends the QR login request on the scope supplied by the view model, with a "Bearer" token
 * header. Success is reported by posting true to the caller's LiveData. The error LiveData is
 * handed to BaseRepository.
 */
package com.zenlemex.xcapp.module.qrlogin

import androidx.lifecycle.MutableLiveData
import com.zenlemex.base_library.base.BaseRepository
import com.zenlemex.base_library.http.ApiException
import app.network.api.AuthApi
import app.network.api.RetrofitManager
import com.zenlemex.xcapp.model.request.QrLoginRequestBody
import kotlinx.coroutines.CoroutineScope

class QRLoginRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>)
    : BaseRepository(coroutineScope, errorLiveData) {
    fun qrLogin(token: String, url: String, body: QrLoginRequestBody, qrLiveData: MutableLiveData<Boolean>) {
        launch({
            val authApi =
                RetrofitManager.create(AuthApi::class.java)
            val qrLogin = authApi.qrLogin(
                "Bearer $token",
                body, url
            )
            // The body is parsed as String but never passed on, so qrLiveData receives only true,
            // never the response.
            qrLogin.parse(String::class.java)
        }, {
            qrLiveData.postValue(true)
        })
    }
}
