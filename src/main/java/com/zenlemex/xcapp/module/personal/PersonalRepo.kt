/*
 * Wraps the profile API calls in BaseRepository's launch, so each request runs in the caller's
 * scope, failures go to errorLiveData and success is posted to the LiveData the caller passes in.
 */
package com.zenlemex.xcapp.module.personal

import androidx.lifecycle.MutableLiveData
import app.network.api.AuthApi
import app.network.api.RetrofitManager
import com.zenlemex.base_library.base.BaseRepository
import com.zenlemex.base_library.http.ApiException
import kotlinx.coroutines.CoroutineScope

/**
 * @description 个人资料仓库：修改密码
 */
class PersonalRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) :
    BaseRepository(coroutineScope, errorLiveData) {

    fun modifyPassword(token: String, userId: String, oldPassword: String, newPassword: String, successLiveData: MutableLiveData<Int>) {
        launch({
            // The token is sent with a "Bearer " prefix. The response's data becomes the success
            // value and is posted, which works from any thread.
            RetrofitManager.create(AuthApi::class.java).modifyPassword("Bearer $token", userId, oldPassword, newPassword).data
        }, { successLiveData.postValue(it) })
    }
}
