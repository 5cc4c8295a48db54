/*
 * Callback interface receiving the Marker for which a click was reported.
 */
package com.evrorel.map.model.interfaces;

import com.amap.api.maps.model.Marker;

public interface MarkerClicker {
    void onClick(Marker marker);
}
