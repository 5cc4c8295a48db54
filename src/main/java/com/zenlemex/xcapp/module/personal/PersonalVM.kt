/*
 * Holds a PersonalRepo, built on first access with this model's viewModelScope and errorLiveData.
 */
package com.zenlemex.xcapp.module.personal

import androidx.lifecycle.viewModelScope
import com.zenlemex.base_library.base.BaseViewModel

class PersonalVM : BaseViewModel() {
    private val repo: PersonalRepo by lazy { PersonalRepo(viewModelScope, errorLiveData) }
}
