/*
 * getCurLatLng returns nothing; the location arrives later through the callback.
 */
package com.zenlemex.jsbridge

/**
 * 巡查任务页（window.XcrwJsBridge）：当前巡查记录、当前位置与问题数量刷新；
 * 位置回调见 [JsBridgeConstants.ON_LATLNG_CALLBACK]
 */
interface XcrwJsBridge {

    fun getCurXcId(): String

    fun getCurLatLng()

    fun refreshXcwtCount()
}
