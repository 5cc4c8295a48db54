/*
 * Sends a password change through PersonalRepo and publishes the server's result in
 * successLiveData. It also holds the flag for showing the old password as plain text.
 */
package com.zenlemex.xcapp.module.modifypwd

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenlemex.base_library.base.BaseViewModel
import com.zenlemex.xcapp.module.personal.PersonalRepo

/**
 * Des 修改密码
 */
class ModifyPwdVM : BaseViewModel() {

    private val repo by lazy { PersonalRepo(viewModelScope, errorLiveData) }

    /** 原密码是否明文显示 */
    val passwordVisible = ObservableField(false)

    /**
     * Receives the data field of a successful response; failures go to errorLiveData.
     */
    val successLiveData = MutableLiveData<Int>()

    fun modifyPassword(token: String, userId: String, oldPassword: String, newPassword: String) =
        repo.modifyPassword(token, userId, oldPassword, newPassword, successLiveData)
}
