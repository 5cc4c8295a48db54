package app.network.api

import app.session.UserSession
import backend.BackendServer
import com.zenlemex.base_library.base.BaseRepository
import com.zenlemex.base_library.http.ApiException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Login, token refresh, SMS codes, phone login and passwords through AuthApi against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthApiTest {

    private lateinit var server: BackendServer
    private val api get() = RetrofitManager.create(AuthApi::class.java)
    private val tokenUrl get() = UserSession.loginAddress + "/oauth/token"

    @Before
    fun setUp() {
        server = StubBackend.start()
    }

    @After
    fun tearDown() = server.stop()

    /** A call the way the app's repositories make it: failures arrive as ApiException. */
    private fun <T> failure(block: suspend () -> T): ApiException? {
        val errors = StubBackend.errors()
        object : BaseRepository(StubBackend.scope, errors) {}.launch(block, {})
        return errors.await()
    }

    @Test
    fun passwordLogin() {
        val token = StubBackend.login()
        assertTrue(token.access_token.isNotEmpty())
        assertNotNull(token.refresh_token)

        val error = failure { api.login("zhangsan", "wrong", "password", tokenUrl) }
        assertEquals(400, error?.code)
        assertEquals("用户名或密码错误", error?.errorMessage)
    }

    @Test
    fun refreshTokenIsSingleUse() {
        val old = StubBackend.login()
        val renewed = api.refreshToken(old.refresh_token!!, "refresh_token", tokenUrl).execute().body()!!
        assertNotEquals(old.access_token, renewed.access_token)
        val user = runBlocking { api.getUserInfo("Bearer ${renewed.access_token}").data }
        assertEquals("zhangsan", user.userInfo.userName)

        val again = api.refreshToken(old.refresh_token!!, "refresh_token", tokenUrl).execute()
        assertEquals(400, again.code())
        assertNull(again.body())
    }

    @Test
    fun smsCodeCheckAndPhoneLogin() {
        assertEquals(300, runBlocking { api.sendSmsCode("13800000003").data })
        val code = server.smsCode("13800000003")!!
        val wrong = if (code == "000000") "111111" else "000000"
        assertEquals("验证码错误或已过期", failure { api.checkSmsCode("13800000003", wrong) }?.errorMessage)
        assertEquals("u3", runBlocking { api.checkSmsCode("13800000003", code).data.id })

        val token = runBlocking { api.phoneLogin("13800000003", code, "sms", tokenUrl) }
        val user = runBlocking { api.getUserInfo("Bearer ${token.access_token}").data }
        assertEquals("王五", user.userInfo.name)
        // the code is spent by the login
        assertEquals(400, failure { api.phoneLogin("13800000003", code, "sms", tokenUrl) }?.code)
        assertEquals("该手机号未注册", failure { api.sendSmsCode("13900000000") }?.errorMessage)
    }

    @Test
    fun smsCodeExpires() {
        runBlocking { api.sendSmsCode("13800000001") }
        server.advanceClock(301)
        assertEquals(400, failure { api.checkSmsCode("13800000001", server.smsCode("13800000001")) }?.code)
    }

    @Test
    fun resetPasswordNeedsCheckedCode() {
        assertEquals(403, failure { api.resetPassword("u2", "654321") }?.code)
        runBlocking { api.sendSmsCode("13800000002") }
        val id = runBlocking { api.checkSmsCode("13800000002", server.smsCode("13800000002")!!).data.id }!!
        assertEquals(1, runBlocking { api.resetPassword(id, "654321").data })
        assertTrue(StubBackend.login("lisi", "654321").access_token.isNotEmpty())
        assertEquals(400, failure { api.login("lisi", "123456", "password", tokenUrl) }?.code)
    }

    @Test
    fun changePassword() {
        val auth = "Bearer " + StubBackend.login().access_token
        assertEquals("原密码错误", failure { api.modifyPassword(auth, "u1", "bad", "abcdef") }?.errorMessage)
        assertEquals(403, failure { api.modifyPassword(auth, "u2", "123456", "abcdef") }?.code)
        assertEquals(1, runBlocking { api.modifyPassword(auth, "u1", "123456", "abcdef").data })
        assertTrue(StubBackend.login("zhangsan", "abcdef").access_token.isNotEmpty())
    }
}
