package com.evrorel.map.model;

/**
 * 双精度平面点：x 为经度（或墨卡托横坐标），y 为纬度（或墨卡托纵坐标）
 */
public class PointD {
    public double x;
    public double y;

    @Override
    public String toString() {
        // 与 OfflineTask.getPolygonPoints 能解析的 "PointD(x, y)" 形式一致
        return "PointD(" + x + ", " + y + ")";
    }
}
