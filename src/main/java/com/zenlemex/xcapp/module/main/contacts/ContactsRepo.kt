/*
 * Repository for contact browsing. It loads one level of organisations or departments, or the
 * people in one department, and posts the unwrapped data to a caller-supplied LiveData. Both
 * requests send the token as a Bearer authorization value.
 */
package com.zenlemex.xcapp.module.main.contacts

import androidx.lifecycle.MutableLiveData
import app.network.api.BusinessApi
import app.network.api.RetrofitManager
import app.ui.main.list.ContactIndexComparator
import com.zenlemex.base_library.base.BaseRepository
import com.zenlemex.base_library.http.ApiException
import com.zenlemex.xcapp.model.ContactBean
import com.zenlemex.xcapp.model.OrganizationRespBean
import com.zenlemex.xcapp.model.request.OrgDeptRequestBody
import com.zenlemex.xcapp.model.request.PersonRequestBody
import kotlinx.coroutines.CoroutineScope

/**
 * @description 通讯录仓库：某一级的单位/部门，某部门下的人员
 */
class ContactsRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) :
    BaseRepository(coroutineScope, errorLiveData) {

    /**
     * A getter, so the API is requested from RetrofitManager on each call.
     */
    private val api get() = RetrofitManager.create(BusinessApi::class.java)

    fun getDepartments(token: String, body: OrgDeptRequestBody, deptListLiveData: MutableLiveData<List<OrganizationRespBean.DepartmentBean>>) {
        // The token is sent with a "Bearer " prefix, and the data field of the response is posted.
        launch({ api.getDepartments("Bearer $token", body).data }, { deptListLiveData.postValue(it) })
    }

    /** 人员按首字母排序 */
    fun getPersons(token: String, body: PersonRequestBody, personListLiveData: MutableLiveData<List<ContactBean>>) {
        // sortedWith returns a new sorted list and is stable, so people with equal index keys keep
        // the server's order.
        launch({ api.getPersons("Bearer $token", body).data }, { personListLiveData.postValue(it.sortedWith(ContactIndexComparator())) })
    }
}
