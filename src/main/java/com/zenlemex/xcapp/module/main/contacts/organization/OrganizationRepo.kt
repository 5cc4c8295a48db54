/*
 * Fetches the department tree through BaseRepository.launch on the scope it is given. The first
 * lambda calls getOrganizations and returns its data, and the second forwards that data's
 * departmentTree into whatever LiveData the caller passes. The repository keeps no results of its
 * own.
 */
package com.zenlemex.xcapp.module.main.contacts.organization

import androidx.lifecycle.MutableLiveData
import app.network.api.BusinessApi
import app.network.api.RetrofitManager
import com.zenlemex.base_library.base.BaseRepository
import com.zenlemex.base_library.http.ApiException
import com.zenlemex.xcapp.model.OrganizationRespBean
import com.zenlemex.xcapp.model.request.OrgDeptRequestBody
import kotlinx.coroutines.CoroutineScope

class OrganizationRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) :
    BaseRepository(coroutineScope, errorLiveData) {

    fun getOrgDept(
        token: String,
        contactData: MutableLiveData<List<OrganizationRespBean.DepartmentBean>>
    ) {
        launch({
            val service = RetrofitManager.create(BusinessApi::class.java)
            val requestBody = OrgDeptRequestBody()
            // The raw token is sent as a bearer authorization value with an empty-constructed
            // request body.
            service.getOrganizations("Bearer $token", requestBody).data
        }, {
            // postValue is used so the result can be delivered from a non-main thread.
            contactData.postValue(it.departmentTree)
        })
    }

}
