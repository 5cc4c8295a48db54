/*
 * Owns the department LiveData that the fragment observes and starts loads through a repository
 * bound to viewModelScope and the base errorLiveData.
 */
package com.zenlemex.xcapp.module.main.contacts.organization

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.util.lazy.AppConfig
import com.zenlemex.base_library.base.BaseViewModel
import com.zenlemex.xcapp.model.OrganizationRespBean

class OrganizationVM : BaseViewModel() {

    /**
     * Lazy, so the repository is created on the first load that has a token.
     */
    private val repo by lazy { OrganizationRepo(viewModelScope, errorLiveData) }
    val orgDeptData = MutableLiveData<List<OrganizationRespBean.DepartmentBean>>()

    fun loadOrgDept() {
        // With no token, nothing is requested and orgDeptData keeps its previous value.
        AppConfig.token?.let {
            repo.getOrgDept(it, orgDeptData)
        }
    }


}
