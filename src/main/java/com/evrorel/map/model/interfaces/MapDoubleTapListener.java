/*
 * Callback interface receiving the map coordinate passed to onDoubleTap.
 */
package com.evrorel.map.model.interfaces;

import com.amap.api.maps.model.LatLng;

public interface MapDoubleTapListener {
    void onDoubleTap(LatLng latLng);
}
