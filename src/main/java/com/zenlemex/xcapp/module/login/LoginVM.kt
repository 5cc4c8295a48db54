/*
 * Keeps the login form's bound fields and forwards login and token-based user lookups to a lazily
 * built LoginRepo, which receives caller-supplied LiveData.
 */
package com.zenlemex.xcapp.module.login

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenlemex.base_library.base.BaseViewModel
import com.zenlemex.xcapp.model.TokenInfo
import com.zenlemex.xcapp.model.UserBean

/**
 * Des 登录
 */
class LoginVM : BaseViewModel() {

    val username = ObservableField<String>()
    val password = ObservableField<String>()
    val passIsVisibility = ObservableField<Boolean>()


    /**
     * Starting the fields non-null keeps the !! reads in login from throwing before the user
     * types.
     */
    init {
        username.set("")
        password.set("")
        passIsVisibility.set(false)
    }

    /**
     * Built on first use with viewModelScope and errorLiveData.
     */
    private val repo: LoginRepo by lazy {
        LoginRepo(viewModelScope, errorLiveData)
    }

    fun login(tokenLiveData: MutableLiveData<TokenInfo>) {
        repo.login(username.get()!!, password.get()!!, tokenLiveData)
    }

    fun queryUserByToken(token: String, userLiveData: MutableLiveData<UserBean>) {
        repo.queryUserByToken(token, userLiveData)
    }

}
