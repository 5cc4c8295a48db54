/*
 * ViewModel for the contacts page. It loads department levels and people through ContactsRepo into
 * two public LiveData holders and remembers the current department. Both loads are skipped when
 * AppConfig.token is null.
 */
package com.zenlemex.xcapp.module.main.contacts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.util.lazy.AppConfig
import com.zenlemex.base_library.base.BaseViewModel
import com.zenlemex.xcapp.model.ContactBean
import com.zenlemex.xcapp.model.OrganizationRespBean
import com.zenlemex.xcapp.model.request.OrgDeptRequestBody
import com.zenlemex.xcapp.model.request.PersonRequestBody

/**
 * Des 通讯录：逐级浏览单位/部门，部门下的人员按首字母排序
 */
class ContactsVM : BaseViewModel() {

    /**
     * Built lazily with this ViewModel's scope and error LiveData.
     */
    private val repo by lazy { ContactsRepo(viewModelScope, errorLiveData) }

    /**
     * Holds the units or departments of the level most recently requested.
     */
    val deptListLiveData = MutableLiveData<List<OrganizationRespBean.DepartmentBean>>()

    /** 按首字母排序后的人员 */
    val personListLiveData = MutableLiveData<List<ContactBean>>()

    /** 当前所在的部门（根为 null），视图重建后据此恢复 */
    var currentDepartment: OrganizationRespBean.DepartmentBean? = null

    fun getOrgDepartments(body: OrgDeptRequestBody) {
        // With no token, nothing is requested and the list keeps its previous value.
        AppConfig.token?.let { repo.getDepartments(it, body, deptListLiveData) }
    }

    /** [name] 为该部门名称 */
    fun getPersonsInDept(body: PersonRequestBody, name: String) {
        AppConfig.token?.let { repo.getPersons(it, body, personListLiveData) }
    }
}
