/*
 * Callback interface receiving the map coordinate of a reported single tap.
 */
package com.evrorel.map.model.interfaces;

import com.amap.api.maps.model.LatLng;

public interface MapInterceptSingleTapListener {
    void onSingleTap(LatLng latLng);
}
