package app.init

import app.network.api.AuthApi
import app.network.api.RetrofitManager
import app.network.api.StubBackend
import app.session.UserSession
import com.zenlemex.xcapp.module.login.LoginTestBase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.util.ReflectionHelpers

/** The SDK start registers for push; a new device token goes up for the logged-in user. */
class PushRegisterCallbackTest : LoginTestBase() {

    @Test
    fun newPushTokenGoesUpForTheLoggedInUser() {
        // nobody logged in: the token is only kept (the login sends it)
        SdkInitializer.init()
        assertTrue(waitFor { UserSession.getPushToken().isNotEmpty() })
        val pushToken = UserSession.getPushToken()
        assertTrue(server.pushTokens().isEmpty())

        // a logged-in user whose device token differs from the one kept: the next start sends it
        val token = StubBackend.login("wangwu", "123456")
        UserSession.saveTokenInfo(token)
        UserSession.saveUser(runBlocking { RetrofitManager.create(AuthApi::class.java).getUserInfo("Bearer " + token.access_token).data })
        UserSession.setPushToken("an older token")
        ReflectionHelpers.setStaticField(SdkInitializer::class.java, "initialized", false)
        SdkInitializer.init()
        assertTrue(waitFor { server.pushTokens().isNotEmpty() })
        val upload = server.pushTokens().values.single()
        assertEquals(pushToken, upload["token"].asString)
        assertEquals("u3", upload["userId"].asString)
        assertEquals("u3", upload["loginUserId"].asString)
        assertEquals(pushToken, UserSession.getPushToken())
    }
}
