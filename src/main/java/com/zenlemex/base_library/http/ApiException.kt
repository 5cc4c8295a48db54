package com.zenlemex.base_library.http

/**
 * @desc 接口错误：服务端的 msg/错误说明与 code（HTTP 错误为其状态码，网络等异常为 -1）
 */
class ApiException(val errorMessage: String, val code: Int) : RuntimeException(errorMessage)
