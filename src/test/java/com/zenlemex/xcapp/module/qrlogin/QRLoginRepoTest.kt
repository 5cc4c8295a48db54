package com.zenlemex.xcapp.module.qrlogin

import androidx.lifecycle.MutableLiveData
import app.network.api.StubBackend
import app.network.api.await
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zenlemex.xcapp.model.request.QrLoginRequestBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A19: the app confirms a web page's QR key; a key is good once. */
@RunWith(RobolectricTestRunner::class)
class QRLoginRepoTest {

    private fun get(url: String): JsonObject =
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use {
            Gson().fromJson(it.body()!!.string(), JsonObject::class.java).getAsJsonObject("data")
        }

    @Test
    fun qrLogin() {
        val server = StubBackend.start()
        try {
            val qr = get(server.baseUrl() + "/rs/qr/create")
            val url = qr.get("validateUrl").asString
            val random = url.substringAfter("random=")
            val token = StubBackend.login().access_token

            val done = MutableLiveData<Boolean>()
            QRLoginRepo(StubBackend.scope, StubBackend.errors()).qrLogin(token, url, QrLoginRequestBody(random), done)
            assertEquals(true, done.await())
            val status = get(server.baseUrl() + "/rs/qr/status?random=$random")
            assertEquals("confirmed" to "u1", status.get("status").asString to status.get("userId").asString)

            val errors = StubBackend.errors()
            QRLoginRepo(StubBackend.scope, errors).qrLogin(token, url, QrLoginRequestBody(random), MutableLiveData())
            assertEquals("二维码已失效，请刷新后重试", errors.await()?.errorMessage)
        } finally {
            server.stop()
        }
    }
}
