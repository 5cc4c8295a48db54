package com.evrorel.map.model;

import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.evrorel.map.util.BoundaryUtil;

public enum CoordinateCorrectType {
    gps,
    gcj,
    baidu;

    public CoordinateCorrectType getRealTileCorrectType(@Nullable LatLng latLng, @Nullable CoordinateCorrectType latLngType, boolean fetchRealType) {
        return getRealTileCorrectType(latLng, latLngType, fetchRealType, this);
    }
    /**
     * Returns requireType unless fetchRealType is set, a position is given, and BoundaryUtil
     * places it outside the Google GCJ region; only then is gps returned.
     */
    public static CoordinateCorrectType getRealTileCorrectType(@Nullable LatLng latLng, @Nullable CoordinateCorrectType latLngType, boolean fetchRealType, CoordinateCorrectType requireType) {
        if (latLng == null || !fetchRealType) {
            return requireType;
        }
        if (BoundaryUtil.isInGoogleGcjRegion(latLng.latitude, latLng.longitude, latLngType)) {
            return requireType;
        }
        return CoordinateCorrectType.gps;
    }
}
