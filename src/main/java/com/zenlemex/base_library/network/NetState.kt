package com.zenlemex.base_library.network

/**
 * @desc 网络状态
 */
class NetState(val isSuccess: Boolean = true)
