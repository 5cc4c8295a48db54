package com.evrorel.map.model;

import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.evrorel.map.util.BoundaryUtil;

public enum CoordinateCorrectType {
    gps,
    gcj,
    baidu;

    public CoordinateCorrectType getRealTileCorrectType(@Nullable LatLng ct, @Nullable CoordinateCorrectType terrainType, boolean isDebug) {
        return getRealTileCorrectType(ct, terrainType, isDebug, this);
    }
    /**
     * Returns requireType unless debug is on, a position is given, and BoundaryUtil places it
     * outside the Google GCJ region; only then is gps returned.
     */
    public static CoordinateCorrectType getRealTileCorrectType(@Nullable LatLng ct, @Nullable CoordinateCorrectType terrainType, boolean isDebug, CoordinateCorrectType requireType) {
        if (ct == null || !isDebug) {
            return requireType;
        }
        if (BoundaryUtil.isInGoogleGcjRegion(ct.latitude, ct.longitude, terrainType)) {
            return requireType;
        }
        return CoordinateCorrectType.gps;
    }
}
