package com.zenlemex.xcapp.module.app

import androidx.lifecycle.MutableLiveData
import app.network.api.StubBackend
import app.network.api.await
import com.zenlemex.xcapp.model.request.AppUserTokenRequestBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A23: the push token reaches the server through AppRepo. */
@RunWith(RobolectricTestRunner::class)
class AppRepoTest {

    @Test
    fun updateAppUserToken() {
        val server = StubBackend.start()
        try {
            val token = StubBackend.login().access_token
            val done = MutableLiveData<Boolean>()
            AppRepo(StubBackend.scope, StubBackend.errors())
                .updateAppUserToken(token, AppUserTokenRequestBody("u1", "push-1", "dev-1", "com.zenlemex.xcapp"), done)
            assertEquals(true, done.await())
            val stored = server.pushTokens()["dev-1"]!!
            assertEquals("push-1", stored.get("token").asString)
            assertEquals("u1", stored.get("loginUserId").asString)
        } finally {
            server.stop()
        }
    }
}
