/*
 * Snapshot of an Android Location for location listeners. The constructor copies the position,
 * altitude, speed, accuracy, time and provider once, so later changes to the source Location are
 * not reflected here.
 */
package com.evrorel.locate.model;

import android.location.Location;

import com.amap.api.maps.model.LatLng;

/**
 * 分发给定位监听者的定位点（WGS-84 坐标）
 */
public class EvrorelLocation {
    public double latitude;
    public double longitude;
    /**
     * 海拔，米
     */
    public double altitude;
    /**
     * 速度，米/秒
     */
    public float speed;
    /**
     * 精度，米
     */
    public float accuracy;
    public long time;
    /**
     * 定位来源，如 gps、network
     */
    public String provider;
    /**
     * 精度等级：0 未评级，1 精度可接受，2 可作为轨迹记录点
     */
    public int accuracyLevel = 0;

    /**
     * Nothing here sets accuracyLevel, so a new instance stays unrated at 0 until some caller
     * assigns it.
     */
    public EvrorelLocation(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.altitude = location.getAltitude();
        this.speed = location.getSpeed();
        this.accuracy = location.getAccuracy();
        this.time = location.getTime();
        this.provider = location.getProvider();
    }

    public LatLng getLatLng() {
        // Builds a new map LatLng on each call from the stored latitude and longitude.
        return new LatLng(latitude, longitude, false);
    }

    @Override
    public String toString() {
        return "EvrorelLocation{" +
                "provider='" + provider + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", altitude=" + altitude +
                ", speed=" + speed +
                ", accuracy=" + accuracy +
                ", time=" + time +
                ", accuracyLevel=" + accuracyLevel +
                '}';
    }
}
