// Stand-in for Baidu's geocoder listener (com.baidu.mapapi.search.geocode), which no registry
// serves. Called on the main thread.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
