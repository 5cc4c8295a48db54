/*
 * Geographic helpers: validity checks for coordinates and fixes, distance and bearing between
 * points, and conversion between WGS-84, GCJ-02 and BD-09. Every conversion pivots through WGS-84.
 * The forward steps gpsToGcj and gcjToBaidu are closed formulas, and their inverses gcjToGps and
 * baiduToGcj are found by repeatedly correcting a guess with the forward formula. gcjOffset
 * returns zero outside the isOutOfChina rectangle, so such points pass through the GCJ-02 steps
 * unchanged and only the BD-09 step moves them.
 */
package com.evrorel.util;

import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.evrorel.map.model.CoordinateCorrectType;

/**
 * 位置工具：距离、方位角，以及 WGS-84（gps）、GCJ-02（gcj）、BD-09（baidu）坐标的互相转换
 */
public class LocationUtil {
    /**
     * GCJ-02 所用椭球的长半轴和偏心率平方
     */
    public static final double GcjA = 6378245.0;
    /**
     * Eccentricity squared of the GCJ-02 ellipsoid. gcjOffset uses it with GcjA to turn offset
     * lengths into degrees.
     */
    public static final double GcjEE = 0.00669342162296594323;
    /**
     * Angular factor used inside the small sine and cosine terms of gcjToBaidu.
     */
    public static final double BdXPi = Math.PI * 3000.0 / 180.0;

    /**
     * 纬度 [-90,90]、经度 [-180,180] 内且不同时为 0 才有效
     */
    public static boolean isValidLatLng(double lat, double lng) {
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return false;
        }
        // The exact point (0, 0) is treated as an unset fix. A point on the equator such as (0,
        // 10) still passes.
        if (lat == 0 && lng == 0) {
            return false;
        }
        return Math.abs(lat) <= 90 && Math.abs(lng) <= 180;
    }

    public static boolean isValidLocation(Location location) {
        return location != null && isValidLatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * 定位时间；无效或偏差过大时用当前时间
     */
    public static long getTime(Location location) {
        long time = location.getTime();
        // A timestamp of zero or below counts as missing and is replaced by the current wall-clock
        // time. The same replacement happens whenever DateUtil.isTimeAbnormal returns true.
        if (time < 1 || DateUtil.isTimeAbnormal(time)) {
            return System.currentTimeMillis();
        }
        return time;
    }

    /**
     * 两点间距离（米），在 WGS-84 椭球上计算
     */
    public static double getDistanceData(double lat1, double lon1, double lat2, double lon2) {
        // distanceBetween writes the distance in meters to results[0], which is widened to double
        // here. One slot is enough; further slots would only receive bearings.
        float[] results = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0];
    }

    public static double getDistanceData(Location from, Location to) {
        return getDistanceData(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
    }

    public static double getDistanceData(LatLng from, LatLng to) {
        return getDistanceData(from.latitude, from.longitude, to.latitude, to.longitude);
    }

    /**
     * 从第一点到第二点的方位角，正北为 0，顺时针 [0,360)
     */
    public static double computeAzimuth(double lat1, double lon1, double lat2, double lon2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dLambda = Math.toRadians(lon2 - lon1);
        // Initial-bearing formula on a sphere: y and x are the east and north parts of the
        // direction to the second point. atan2 turns them into an angle from north in (-180, 180].
        double y = Math.sin(dLambda) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLambda);
        double azimuth = Math.toDegrees(Math.atan2(y, x));
        // Moves negative angles into [0, 360). Example: from (0, 0) to (0, 1), y > 0 and x = 0,
        // giving 90 (east). From (0, 1) to (0, 0), atan2 gives -90, returned as 270 (west).
        return (azimuth + 360) % 360;
    }

    /**
     * 在坐标系之间转换；类型相同或未知时原样返回
     */
    public static LatLng correctLocation(LatLng latLng, CoordinateCorrectType fromType, CoordinateCorrectType toType) {
        // A null point or a null type returns the input as it is, so a null latLng comes back
        // null.
        if (latLng == null || fromType == null || toType == null || fromType == toType) {
            return latLng;
        }
        // Stage one brings the point to WGS-84. Any fromType other than gcj or baidu is taken to
        // be WGS-84 already.
        LatLng gps = latLng;
        if (fromType == CoordinateCorrectType.gcj) {
            gps = gcjToGps(latLng);
        } else if (fromType == CoordinateCorrectType.baidu) {
            gps = gcjToGps(baiduToGcj(latLng));
        }
        // Stage two goes from WGS-84 to the target, and any other toType returns the WGS-84 point.
        // A baidu-to-gcj request therefore runs two inverse searches plus one forward step.
        if (toType == CoordinateCorrectType.gcj) {
            return gpsToGcj(gps);
        } else if (toType == CoordinateCorrectType.baidu) {
            return gpsToBaiPoint(gps);
        }
        return gps;
    }

    /**
     * WGS-84 转 GCJ-02；中国范围外不偏移
     */
    public static LatLng gpsToGcj(LatLng latLng) {
        // The offset is evaluated at the WGS-84 point itself and added. Outside the isOutOfChina
        // rectangle it is {0, 0}, so the point is copied unchanged.
        double[] offset = gcjOffset(latLng.latitude, latLng.longitude);
        return new LatLng(latLng.latitude + offset[0], latLng.longitude + offset[1], false);
    }

    /**
     * GCJ-02 转 WGS-84：迭代求 gpsToGcj 的逆，误差小于 1e-9 度
     */
    public static LatLng gcjToGps(LatLng latLng) {
        // Fixed-point search. The GCJ-02 point itself is the first guess; each round pushes the
        // guess through the forward offset and corrects it by how far the result lands from the
        // target.
        double lat = latLng.latitude;
        double lng = latLng.longitude;
        for (int i = 0; i < 20; i++) {
            double[] offset = gcjOffset(lat, lng);
            // dLat and dLng are how far the forward mapping of the current guess misses the
            // target. Subtracting them is the correction step.
            double dLat = lat + offset[0] - latLng.latitude;
            double dLng = lng + offset[1] - latLng.longitude;
            lat -= dLat;
            lng -= dLng;
            // Stops once both misses are below 1e-9 degrees, or after 20 rounds. Outside China the
            // first miss is zero, so the input comes back unchanged after one round.
            if (Math.abs(dLat) < 1e-9 && Math.abs(dLng) < 1e-9) {
                break;
            }
        }
        return new LatLng(lat, lng, false);
    }

    /**
     * 把 GCJ-02 的定位点就地改成 WGS-84
     */
    public static void gcjToGps(Location location) {
        // Overwrites only the latitude and longitude of the given Location; its time, accuracy and
        // other fields stay as they were.
        LatLng gps = gcjToGps(new LatLng(location.getLatitude(), location.getLongitude(), false));
        location.setLatitude(gps.latitude);
        location.setLongitude(gps.longitude);
    }

    /**
     * WGS-84 转 BD-09
     */
    public static LatLng gpsToBaiPoint(LatLng latLng) {
        return gcjToBaidu(gpsToGcj(latLng));
    }

    /**
     * GCJ-02 to BD-09. Longitude is taken as x and latitude as y, converted to polar radius z and
     * angle theta, and both are nudged by small position-dependent terms. The result is converted
     * back, then a fixed shift is added.
     */
    public static LatLng gcjToBaidu(LatLng latLng) {
        double x = latLng.longitude;
        double y = latLng.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * BdXPi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * BdXPi);
        // The fixed shift adds 0.006 to latitude and 0.0065 to longitude. This is why baiduToGcj
        // starts its guess by subtracting those two values.
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065, false);
    }

    /**
     * BD-09 转 GCJ-02：迭代求 gcjToBaidu 的逆
     */
    public static LatLng baiduToGcj(LatLng latLng) {
        // Same search as gcjToGps, with gcjToBaidu as the forward mapping. The starting guess
        // already removes the fixed shift, so only the small polar terms are left to correct; it
        // stops below 1e-9 degrees or after 20 rounds.
        double lat = latLng.latitude - 0.006;
        double lng = latLng.longitude - 0.0065;
        for (int i = 0; i < 20; i++) {
            LatLng bd = gcjToBaidu(new LatLng(lat, lng, false));
            double dLat = bd.latitude - latLng.latitude;
            double dLng = bd.longitude - latLng.longitude;
            lat -= dLat;
            lng -= dLng;
            if (Math.abs(dLat) < 1e-9 && Math.abs(dLng) < 1e-9) {
                break;
            }
        }
        return new LatLng(lat, lng, false);
    }

    public static boolean isOutOfChina(double lat, double lng) {
        // A plain longitude-latitude rectangle in degrees. Points inside get the GCJ-02 offset;
        // points outside get none.
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /**
     * WGS-84 点在 GCJ-02 下的偏移量 {纬度, 经度}
     */
    private static double[] gcjOffset(double lat, double lng) {
        if (isOutOfChina(lat, lng)) {
            return new double[]{0, 0};
        }
        double x = lng - 105.0;
        double y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        // magic is 1 - e²·sin²(latitude), the term that the ellipsoid's radii of curvature depend
        // on.
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - GcjEE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Divides by the meridian radius of curvature a(1 - e²)/magic^1.5 times pi/180, turning
        // the latitude offset, taken as meters, into degrees.
        dLat = (dLat * 180.0) / ((GcjA * (1 - GcjEE)) / (magic * sqrtMagic) * Math.PI);
        // Divides by the radius of the parallel, a/sqrt(magic)·cos(latitude), times pi/180,
        // turning the longitude offset into degrees at that latitude.
        dLng = (dLng * 180.0) / (GcjA / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{dLat, dLng};
    }
}
