/*
 * Geometry and list helpers for map features. The E6 routines do their arithmetic in long:
 * crossProduct backs the segment intersection test, and ploygon_area and Rec_Area give areas in
 * squared E6 units. ploygonArea converts each LatLng through LocationUtil and then delegates to
 * planarPolygonAreaMeters, which passes lists of three or more points to AMapUtils.calculateArea.
 * The remaining helpers compare lists regardless of order, take a string's first character and
 * project lon/lat to spherical Mercator metres.
 */
package com.evrorel.map.util;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.evrorel.map.model.CoordinateCorrectType;
import com.evrorel.map.model.LatLngE6;
import com.evrorel.util.LocationUtil;

import java.util.ArrayList;
import java.util.List;

public class Utils {
    // 叉积 (p0 - p2) x (p1 - p2)
    public static long crossProduct(LatLngE6 p0, LatLngE6 p1, LatLngE6 p2) {
        // Each operand is cast to long before subtracting, so the products are computed in 64
        // bits. With lon as x and lat as y this is (x0-x2)(y1-y2) - (y0-y2)(x1-x2), which is zero
        // for collinear points.
        long lng = (long) p0.lonE6 - p2.lonE6;
        long lat = (long) p1.latE6 - p2.latE6;
        long otherLng = (long) p1.lonE6 - p2.lonE6;
        return lat * lng - ((long) p0.latE6 - p2.latE6) * otherLng;
    }

    public static long Rec_Area(LatLngE6 p0, LatLngE6 p1) {
        // Signed area of the axis-aligned rectangle with opposite corners p0 and p1. For p0 (lat
        // 2, lon 0) and p1 (lat 0, lon 3) it gives 2*3 = 6; swapping the points keeps the sign,
        // because both factors flip.
        long lng = (long) p1.lonE6 - p0.lonE6;
        return ((long) p0.latE6 - p1.latE6) * lng;
    }


    public static boolean equal(List<?> one, List<?> two) {
        if (one == two) {
            return true;
        }
        if (one == null || two == null) {
            return false;
        }
        if (one.size() != two.size()) {
            return false;
        }
        // Equal sizes plus mutual containsAll ignore order but do not count repeats, so [a, a, b]
        // and [a, b, b] compare equal.
        if (two.containsAll(one)) {
            if (one.containsAll(two)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    //获取指定字符串的首字母
    //如果为英文，则返回对应字母的大写形式
    //如果为空字符串，则返回#
    public static String getAlpha(String str) {
        // The first non-blank character is returned upper-cased, so "  abc" gives "A".
        if (str == null) {
            return "#";
        }

        if (str.trim().length() == 0) {
            return "#";
        }

        char c = '#';

        try {
            c = str.trim().charAt(0);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }

        return (c + "").toUpperCase();

    }

    /**
     * 判断(p1,p2)线段,和(q1,q2)线段是否相交
     *
     * @param p1 line1 point1
     * @param p2 line1 point2
     * @param q1 line2 point1
     * @param q2 line2 point2
     * @return true if has intersection, false otherwise
     */
    public static boolean isLineIntersect(LatLngE6 p1, LatLngE6 p2, LatLngE6 q1, LatLngE6 q2) {
        //判断是否有重叠
        if (Math.max(p1.lonE6, p2.lonE6) < Math.min(q1.lonE6, q2.lonE6)) {
            return false;
        }

        if (Math.max(p1.latE6, p2.latE6) < Math.min(q1.latE6, q2.latE6)) {
            return false;
        }

        if (Math.max(q1.lonE6, q2.lonE6) < Math.min(p1.lonE6, p2.lonE6)) {
            return false;
        }

        if (Math.max(q1.latE6, q2.latE6) < Math.min(p1.latE6, p2.latE6)) {
            return false;
        }

        // Once the bounding boxes overlap, each segment must straddle or touch the other's line. A
        // negative product means both endpoints lie strictly on one side. Zero cross products
        // pass, so touching endpoints and overlapping collinear segments count as intersecting.
        if (Long.signum(crossProduct(q1, p2, p1)) * Long.signum(crossProduct(p2, q2, p1)) < 0) {
            return false;
        }

        if (Long.signum(crossProduct(p1, q2, q1)) * Long.signum(crossProduct(q2, p2, q1)) < 0) {
            return false;
        }

        return true;
    }

    /**
     * 经纬度转墨卡托投影
     */
    public static double[] lonLat2Mercator(double lon, double lat) {
        double[] xy = new double[2];
        // 20037508.3427892 is pi times 6378137, half the equator on that sphere. Longitude 180
        // therefore maps to that x, and latitude 0 maps to y 0.
        double x = lon * 20037508.3427892 / 180;
        double y = Math.log(Math.tan((90 + lat) * Math.PI / 360)) / (Math.PI / 180);
        y = y * 20037508.3427892 / 180;
        xy[0] = x;
        xy[1] = y;
        return xy;
    }

    /**
     * 获取平面多边形面积（米）
     */
    public static double planarPolygonAreaMeters(final List<LatLng> lonLats) {
        // Fewer than three points enclose no area, so 0 is returned without calling AMapUtils.
        if (lonLats == null || lonLats.size() < 3) {
            return 0;
        }
        return AMapUtils.calculateArea(lonLats);
    }


    /**
     * 获取多边形面积
     *
     * @return 平方米, 经纬度转平方米
     */
    public static double ploygonArea(List<LatLng> listLonLat, CoordinateCorrectType mapType, CoordinateCorrectType originType) {
        if (listLonLat == null || listLonLat.size() < 3) {
            return 0;
        }

        List<LatLng> latLngs = new ArrayList<LatLng>();

        for (LatLng latLng : listLonLat) {
            // Each point is passed through correctLocation with the given map and origin types,
            // then rebuilt from the corrected latitude and longitude.
            LatLng correctLocation = LocationUtil.correctLocation(latLng, mapType, originType);

            latLngs.add(new LatLng(correctLocation.latitude, correctLocation.longitude));
        }

        return planarPolygonAreaMeters(latLngs);
    }

    /**
     * 多边形面积（鞋带公式）
     */
    public static long ploygon_area(List<LatLngE6> concavePoly) {
        // Shoelace sum in square E6 degrees, not metres. abs removes the winding-order sign, and
        // dividing by 2 truncates.
        int nCount = concavePoly.size();
        if (nCount < 3) {
            return 0;
        }

        // The term for vertex 0 uses the last vertex as its predecessor, and the loop's (i + 1) %
        // nCount wraps the last vertex back to vertex 0. For the square (lat, lon) (0,0), (0,1),
        // (1,1), (1,0) the terms are 0, 0, 1, 1, giving a sum of 2 and an area of 1.
        long v1 = (long) concavePoly.get(0).latE6 * ((long) concavePoly.get(nCount - 1).lonE6 - concavePoly.get(1).lonE6);

        for (int i = 1; i < nCount; i++) {
            long v2 = (long) concavePoly.get(i).latE6 * ((long) concavePoly.get(i - 1).lonE6 - concavePoly.get((i + 1) % nCount).lonE6);
            v1 += v2;
        }

        return Math.abs(v1 / 2);
    }
}
