/*
 * Callback for one geocoding request. Either result destroys the coder, and only a reverse result
 * is passed on.
 */
package com.zenlemex.xcapp.common.location

import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.evrorel.model.Result

/**
 * 逆地理编码结果：把地址（失败为 null）交给 [result]，随后释放 [geoCoder]
 */
class GeoCodeResultListener(private val result: Result<in String?>, private val geoCoder: GeoCoder) :
    OnGetGeoCoderResultListener {

    override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {
        geoCoder.destroy()
    }

    override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult?) {
        geoCoder.destroy()
        // A null result, a null address or an empty string all reach the caller as null.
        result.onResult(reverseGeoCodeResult?.address?.takeIf { it.isNotEmpty() })
    }
}
