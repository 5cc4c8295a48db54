/*
 * Keeps the QR login state. The repository is built lazily from viewModelScope and the inherited
 * error LiveData, and login calls are forwarded to it with the stored token.
 */
package com.zenlemex.xcapp.module.qrlogin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenlemex.base_library.base.BaseViewModel
import app.util.lazy.AppConfig
import com.zenlemex.xcapp.model.request.QrLoginRequestBody

class QRLoginVM : BaseViewModel() {

    private val repo by lazy { QRLoginRepo(viewModelScope, errorLiveData) }

    private val qrLiveData = MutableLiveData<Boolean>()

    fun qrLogin(body: QrLoginRequestBody, url: String) {
        val token = AppConfig.token
        // With no token, nothing is sent and neither LiveData changes.
        token?.let {
            repo.qrLogin(it, url, body, qrLiveData)
        }
    }

    fun getQrLiveData(): MutableLiveData<Boolean> {
        return qrLiveData
    }

}
