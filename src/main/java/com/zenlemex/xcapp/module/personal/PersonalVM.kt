package com.zenlemex.xcapp.module.personal

import androidx.lifecycle.viewModelScope
import com.zenlemex.base_library.base.BaseViewModel

class PersonalVM : BaseViewModel() {
    /**
     * Created on first access. The repo receives viewModelScope, which is cancelled when this view
     * model is cleared.
     */
    private val repo: PersonalRepo by lazy { PersonalRepo(viewModelScope, errorLiveData) }
}
