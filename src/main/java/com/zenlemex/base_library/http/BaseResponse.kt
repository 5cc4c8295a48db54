package com.zenlemex.base_library.http

import com.google.gson.Gson

/**
 * @desc 业务接口的统一应答 {code, msg, data}；code 非 [SUCCESS] 时 RetrofitManager 已抛出 [ApiException]
 */
class BaseResponse<T>(val code: Int, val msg: String?, val data: T) {

    fun isSuccess(): Boolean = code == SUCCESS

    /** data（接口成功时） */
    fun data(): T = data

    /** 把 data 转成 [type] */
    fun <R> parse(type: Class<R>): R = gson.fromJson(gson.toJsonTree(data), type)

    companion object {
        const val SUCCESS = 200
        private val gson = Gson()
    }
}
