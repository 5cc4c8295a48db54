package com.zenlemex.xcapp.module.main.contacts.organization

import androidx.lifecycle.MutableLiveData
import app.network.api.StubBackend
import app.network.api.await
import com.zenlemex.xcapp.model.OrganizationRespBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A12's data: the whole organization tree through OrganizationRepo. */
@RunWith(RobolectricTestRunner::class)
class OrganizationRepoTest {

    @Test
    fun getOrgDept() {
        val server = StubBackend.start()
        try {
            val tree = MutableLiveData<List<OrganizationRespBean.DepartmentBean>>()
            OrganizationRepo(StubBackend.scope, StubBackend.errors()).getOrgDept(StubBackend.login().access_token, tree)
            val root = tree.await()!!.single()
            assertEquals("市河长办", root.name)
            assertEquals(listOf("综合科", "督查科", "东城区河长办"), root.childsNode!!.map { it.name })
            assertEquals("巡查组", root.childsNode!![2].childsNode!![0].name)
        } finally {
            server.stop()
        }
    }
}
