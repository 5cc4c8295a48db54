package com.evrorel.map.model.interfaces;

import com.amap.api.maps.model.LatLng;

/**
 * 有 gps 坐标的数据
 */
public interface IPosition {
    LatLng getLatLng();
}
