/*
 * Callback interface receiving the map coordinate where a long click happened.
 */
package com.evrorel.map.model.interfaces;

import com.amap.api.maps.model.LatLng;

public interface MapLongClickListener {
    void onMapLongClick(LatLng latLng);
}
