/*
 * Supplies Retrofit service proxies bound to the current business base URL. It rebuilds the
 * Retrofit instance when that address changes and reuses one OkHttp client across rebuilds.
 * Responses typed as BaseResponse go through a converter that turns an unsuccessful code into an
 * ApiException, so callers only receive successful envelopes.
 */
package app.network.api

import app.session.UserSession
import com.zenlemex.base_library.http.ApiException
import com.zenlemex.base_library.http.BaseResponse
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * @desc Retrofit 服务的来源：按当前设置的业务地址（[UserSession.getBaseUrl]）建立，地址改了就重建
 */
object RetrofitManager {

    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    private var retrofit: Retrofit? = null

    @Synchronized
    private fun retrofit(): Retrofit {
        // Forces exactly one trailing slash, as Retrofit requires: any run of trailing slashes
        // collapses to one, and a missing slash is added.
        val baseUrl = UserSession.getBaseUrl().trimEnd('/') + "/"
        retrofit?.let { if (it.baseUrl().toString() == baseUrl) return it }
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(ResultConverterFactory(GsonConverterFactory.create()))
            .build()
            .also { retrofit = it }
    }

    /**
     * A proxy stays tied to the Retrofit instance it came from, so callers must call create again
     * after the base address changes.
     */
    fun <T> create(service: Class<T>): T = retrofit().create(service)

    /** Gson 转换；[BaseResponse] 的 code 非成功时抛出 [ApiException] */
    private class ResultConverterFactory(private val gson: GsonConverterFactory) : Converter.Factory() {

        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *>? {
            val delegate = gson.responseBodyConverter(type, annotations, retrofit) ?: return null
            // This is an exact raw-class match, so envelope-free types such as TokenInfo and
            // UpFilesResponse keep plain Gson conversion.
            if (getRawType(type) != BaseResponse::class.java) return delegate
            return Converter<ResponseBody, Any> { body ->
                val response = delegate.convert(body) as BaseResponse<*>
                // A null msg becomes an empty string; the thrown exception surfaces from the
                // suspend call that made the request.
                if (!response.isSuccess()) throw ApiException(response.msg ?: "", response.code)
                response
            }
        }

        override fun requestBodyConverter(
            type: Type,
            parameterAnnotations: Array<out Annotation>,
            methodAnnotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<*, RequestBody>? =
            gson.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
    }
}
