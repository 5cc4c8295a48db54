/*
 * Fetches the current user with a bearer token. BaseRepository.launch hands the first lambda's
 * result to the second, which stores the user in UserSession and posts it to the caller's
 * LiveData.
 */
package com.zenlemex.xcapp.module.main.mine

import androidx.lifecycle.MutableLiveData
import app.network.api.AuthApi
import app.network.api.RetrofitManager
import app.session.UserSession
import com.zenlemex.base_library.base.BaseRepository
import com.zenlemex.base_library.http.ApiException
import com.zenlemex.xcapp.model.UserBean
import kotlinx.coroutines.CoroutineScope

class MineRepo(
    coroutineScope: CoroutineScope,
    errorLiveData: MutableLiveData<ApiException>
) : BaseRepository(coroutineScope, errorLiveData) {

    fun queryUserByToken(token: String, userLiveData: MutableLiveData<UserBean>) {
        launch({
            val authService = RetrofitManager.create(AuthApi::class.java)
            // The token gets a "Bearer " prefix, and the user is taken from the response's data.
            authService.getUserInfo("Bearer ${token}").data
        }, {
            // Saved before posting, so UserSession already holds the user when observers react.
            // postValue allows the call from a background thread.
            UserSession.saveUser(it)
            userLiveData.postValue(it)
        })
    }
}
