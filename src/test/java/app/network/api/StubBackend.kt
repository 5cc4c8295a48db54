/*
 * Starts the test backend from its JSON data with a temporary upload folder and points the app's
 * base, login, platform and file addresses at it. login asks the backend for a token, and await
 * polls a LiveData while running the main looper.
 */
package app.network.api

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.session.UserSession
import backend.BackendServer
import com.zenlemex.base_library.http.ApiException
import com.zenlemex.xcapp.model.TokenInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

/** Test support: the backend stand-in on 127.0.0.1 with the app's address settings pointed at it. */
object StubBackend {

    fun start(): BackendServer {
        val server = BackendServer(
            File("stubs/backend/backend-data.json"),
            Files.createTempDirectory("backend-uploads").toFile()
        )
        server.start(0)
        UserSession.baseAddress = server.baseUrl()
        UserSession.loginAddress = server.baseUrl()
        UserSession.platformAddress = server.baseUrl()
        UserSession.fileAddress = server.baseUrl()
        return server
    }

    /**
     * Builds the token URL from loginAddress, so start() must have run first. runBlocking holds
     * the calling thread until the call returns or throws.
     */
    fun login(username: String = "zhangsan", password: String = "123456"): TokenInfo = runBlocking {
        RetrofitManager.create(AuthApi::class.java)
            .login(username, password, "password", UserSession.loginAddress + "/oauth/token")
    }

    val scope = CoroutineScope(Dispatchers.IO)

    fun errors() = MutableLiveData<ApiException>()
}

/** Waits (running the main looper) for the LiveData to hold a value. */
fun <T> LiveData<T>.await(timeoutMs: Long = 10_000): T? {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        // A LiveData that holds null counts as empty, so await then waits the full timeout and
        // returns null.
        value?.let { return it }
        Thread.sleep(10)
    }
    return null
}
