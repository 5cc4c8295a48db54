/*
 * One stored location fix of a track, as an ORMLite row with a generated id and linked to its
 * track by trackId. It carries position, altitude, speed, accuracy and time copied from an
 * EvrorelLocation, plus an upload flag. TrackRecordingInfo creates these and sums distances
 * through getLatLng.
 */
package com.evrorel.track.model;

import androidx.annotation.NonNull;

import com.amap.api.maps.model.LatLng;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evrorel.locate.model.EvrorelLocation;

/**
 * 轨迹点对象
 */
@DatabaseTable
public class TrackPoint {
    /**
     * 0 until the row is inserted.
     */
    @DatabaseField(generatedId = true)
    public int id;

    /**
     * 轨迹id，对应的是Track表的id字段。
     */
    @DatabaseField
    public int trackId;

    /**
     * 所属任务id，用于快速查询，不用获得轨迹信息，再获得任务信息。可与Track表对应的字段重复
     */
    @DatabaseField
    public String taskId;

    @DatabaseField
    public double latitude;
    @DatabaseField
    public double longitude;
    @DatabaseField
    public double altitude;
    @DatabaseField
    public float speed;
    @DatabaseField
    public float accuracy;
    @DatabaseField
    public long time;
    @DatabaseField
    public boolean isUploaded = false;

    /**
     * Column names for TrackPointDB queries by field.
     */
    public static final String FiledId = "id";
    public static final String FiledTaskId = "taskId";
    public static final String FiledTrackId = "trackId";
    public static final String FiledIsUploaded = "isUploaded";

    public LatLng getLatLng() {
        return new LatLng(latitude, longitude, false);
    }

    public TrackPoint() {

    }

    public TrackPoint(String taskId) {
        this.taskId = taskId;
    }

    /**
     * The time is copied as given; TrackRecordingInfo replaces a negative time with the current
     * clock when it can.
     */
    public TrackPoint(int trackId, String taskId, @NonNull EvrorelLocation location) {
        this.trackId = trackId;
        this.taskId = taskId;
        this.latitude = location.latitude;
        this.longitude = location.longitude;
        this.altitude = location.altitude;
        this.speed = location.speed;
        this.accuracy = location.accuracy;
        this.time = location.time;
    }

}
