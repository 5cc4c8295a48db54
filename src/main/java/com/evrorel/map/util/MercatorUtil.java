/*
 * Converts between longitude and latitude in degrees and spherical Mercator metres on the WGS84
 * equatorial radius, with one formula each way.
 */
package com.evrorel.map.util;

import com.amap.api.maps.model.LatLng;
import com.evrorel.map.model.PointD;

public class MercatorUtil {
    final static double EARTHRADIUS = 6378137;/* WGS84 椭球体 长轴半径*/

    /**
     * Spherical Mercator in metres on radius 6378137. Latitudes of ±90 have no finite y.
     */
    public static PointD lonLat2Mercator(LatLng lonLat) {
        PointD mercator = new PointD();
        double x = lonLat.longitude * (Math.PI * EARTHRADIUS / 180);
        // Example: a latitude of 0 gives tan(π/4) = 1 and log 1 = 0, so y is 0; y is in degrees
        // here and is scaled to metres on the next line.
        double y = Math.log(Math.tan((90 + lonLat.latitude) * (Math.PI / 360))) / (Math.PI / 180);
        double yy = y * (Math.PI * EARTHRADIUS / 180);
        mercator.x = x;
        mercator.y = yy;
        return mercator;
    }

    public static LatLng mercator2lonLat(PointD mercator) {
        // In the inverse, an x of π times the radius, about 20037508 metres, maps back to
        // longitude 180.
        double lon = mercator.x / Math.PI / EARTHRADIUS * 180;
        double lat = mercator.y / Math.PI / EARTHRADIUS * 180;
        lat = 180 / Math.PI * (2 * Math.atan(Math.exp(lat * Math.PI / 180)) - Math.PI / 2);
        return new LatLng(lat, lon, false);
    }
}
