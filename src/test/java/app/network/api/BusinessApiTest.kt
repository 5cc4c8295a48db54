package app.network.api

import backend.BackendServer
import com.zenlemex.xcapp.model.request.OrgDeptRequestBody
import com.zenlemex.xcapp.model.request.PersonRequestBody
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/** Departments, people and rivers through BusinessApi against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class BusinessApiTest {

    private lateinit var server: BackendServer
    private val api get() = RetrofitManager.create(BusinessApi::class.java)

    @Before
    fun setUp() {
        server = StubBackend.start()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun departmentsAndPeople() = runBlocking {
        val auth = "Bearer " + StubBackend.login().access_token
        val roots = api.getDepartments(auth, OrgDeptRequestBody()).data
        assertEquals(listOf("市河长办"), roots.map { it.name })
        assertNull(roots[0].childsNode)
        val level = api.getDepartments(auth, OrgDeptRequestBody("o1")).data
        assertEquals(listOf("综合科" to "DEPT", "督查科" to "DEPT", "东城区河长办" to "ORG"), level.map { it.name to it.type })

        val people = api.getPersons(auth, PersonRequestBody("dept", "d11")).data
        assertEquals(listOf("张三", "李四"), people.map { it.name })
        assertEquals(listOf("Z", "L"), people.map { it.index })
        assertEquals("综合科" to "市河长办", people[0].deptName to people[0].orgName)
        val county = api.getPersons(auth, PersonRequestBody("org", "o2")).data
        assertEquals(listOf("赵六" to "13800000004", "孙七" to null), county.map { it.name to it.mobile })
        assertEquals("东城区河长办", county[0].orgName)
    }

    @Test
    fun riversOfTheUser() = runBlocking {
        val auth = "Bearer " + StubBackend.login("wangwu").access_token
        assertEquals(listOf("月湖"), api.getRivers(auth).data.map { it.subName })
        val refused = runCatching { api.getRivers("Bearer nope") }.exceptionOrNull() as HttpException
        assertEquals(401, refused.code())
    }
}
