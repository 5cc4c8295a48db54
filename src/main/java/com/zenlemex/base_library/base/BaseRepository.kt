/*
 * Runs a suspending request on the IO dispatcher inside a caller-supplied scope and routes the
 * outcome to callbacks. The result goes to onSuccess; any thrown error is converted to
 * ApiException and goes to onError, or to the shared errorLiveData if there is no onError.
 * toApiException maps API errors, HTTP errors with a JSON body, network failures and anything else
 * to a message and a code.
 */
package com.zenlemex.base_library.base

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zenlemex.base_library.http.ApiException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException

/**
 * @desc 仓库基类：在 [coroutineScope] 中于 IO 线程执行请求，结果交给 onSuccess；
 * 失败（code 非成功、HTTP 错误、网络异常）转成 [ApiException] 交给 onError，没有 onError 时发到 errorLiveData
 */
open class BaseRepository(
    private val coroutineScope: CoroutineScope,
    private val errorLiveData: MutableLiveData<ApiException>
) {

    fun <T> launch(
        block: suspend () -> T,
        onSuccess: (T) -> Unit,
        onError: ((ApiException) -> Unit)? = null
    ) {
        // Only the block switches to IO; onSuccess and onError run in whatever context
        // coroutineScope uses.
        coroutineScope.launch {
            val result = try {
                withContext(Dispatchers.IO) { block() }
            } catch (e: CancellationException) {
                // Cancellation is rethrown, so a cancelled scope stops quietly instead of being
                // reported as an error.
                throw e
            } catch (e: Throwable) {
                val error = toApiException(e)
                // postValue works from any thread. If several errors are posted before the main
                // thread handles them, observers see only the last one.
                if (onError != null) onError(error) else errorLiveData.postValue(error)
                return@launch
            }
            // onSuccess runs outside the try, so an exception it throws is not turned into an
            // ApiException.
            onSuccess(result)
        }
    }

    private fun toApiException(e: Throwable): ApiException = when (e) {
        is ApiException -> e
        // 错误体为 {code, msg} 或 OAuth2 的 {error, error_description}
        is HttpException -> {
            val body = try {
                e.response()?.errorBody()?.string()?.let { Gson().fromJson(it, JsonObject::class.java) }
            } catch (ignored: Exception) {
                null
            }
            // "msg" takes precedence over "error_description". A "msg" key holding JSON null still
            // takes precedence and then falls back to the HTTP status message. Example: a 401 with
            // body {"error_description":"expired"} becomes ApiException("expired", 401).
            val msg = body?.get("msg") ?: body?.get("error_description")
            ApiException(if (msg != null && !msg.isJsonNull) msg.asString else e.message(), e.code())
        }
        is IOException -> ApiException("网络连接失败：${e.message}", -1)
        else -> ApiException(e.message ?: e.toString(), -1)
    }
}
