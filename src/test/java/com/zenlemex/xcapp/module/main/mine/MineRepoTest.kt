/*
 * Checks that MineRepo reports an expired token through the error LiveData and not the user
 * LiveData. The stub server's clock is moved forward after login, then the query's error is
 * awaited.
 */
package com.zenlemex.xcapp.module.main.mine

import androidx.lifecycle.MutableLiveData
import app.network.api.StubBackend
import app.network.api.await
import backend.BackendServer
import com.zenlemex.xcapp.model.UserBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** User info by token through MineRepo: an expired token ends on the error LiveData. */
@RunWith(RobolectricTestRunner::class)
class MineRepoTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = StubBackend.start()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun expiredToken() {
        val token = StubBackend.login().access_token
        // Moves the server clock forward by 7201 so the token from the login above counts as
        // expired.
        server.advanceClock(7201)
        val user = MutableLiveData<UserBean>()
        val errors = StubBackend.errors()
        MineRepo(StubBackend.scope, errors).queryUserByToken(token, user)
        val error = errors.await()!!
        assertEquals(401 to "token 已过期", error.code to error.errorMessage)
        // The user LiveData must stay unset when the query fails.
        assertNull(user.value)
    }
}
