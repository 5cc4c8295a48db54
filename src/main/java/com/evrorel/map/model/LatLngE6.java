/*
 * Stores a position as latitude and longitude scaled by one million into longs; both constructors
 * take longitude first.
 */
package com.evrorel.map.model;

/**
 * 内部使用E6存储经纬度
 */
public class LatLngE6 {
    public long latE6;
    public long lonE6;
    public LatLngE6(double lon, double lat) {
        // The cast truncates toward zero.
        latE6 = (long) (lat * 1E06);
        lonE6 = (long) (lon * 1E06);
    }

    public LatLngE6(long lonE6, long latE6) {
        this.lonE6 = lonE6;
        this.latE6 = latE6;
    }
}
