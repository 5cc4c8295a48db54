/*
 * A hazard reported during a patrol, stored as an ORMLite row tied to a task id and a track id.
 * The constructor copies the position and time from a location fix. The address is not filled at
 * construction: parseAddress resolves it later with Baidu reverse geocoding, after converting the
 * stored GPS coordinates to Baidu's coordinate system. When the row already has an id, it also
 * writes the found address back through TaskProblemDB. The Filed constants hold column names for
 * queries.
 */
package com.evrorel.track.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evrorel.locate.model.EvrorelLocation;
import com.evrorel.map.util.NetworkUtil;
import com.evrorel.model.Result;
import com.evrorel.track.db.TaskProblemDB;
import com.evrorel.util.LocationUtil;

/**
 * 巡查中上报的隐患问题对象
 */
@DatabaseTable
public class TaskProblem {
    /**
     * Generated by the database on insert and 0 until then, which parseAddress checks before
     * persisting an address.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String taskId;
    @DatabaseField
    public int trackId;

    /**
     * 隐患位置：纬度
     */
    @DatabaseField
    public double latitude;

    /**
     * 隐患位置：经度
     */
    @DatabaseField
    public double longitude;

    /**
     * 隐患位置，地址信息，异步执行，需要时自己执行parseAddress()
     */
    @DatabaseField
    public String address;

    /**
     * 描述
     */
    @DatabaseField
    public String description;

    /**
     * 其他信息
     */
    @DatabaseField
    public String otherInfo;

    /**
     * 时间
     */
    @DatabaseField
    public long time;

    /**
     * 是否已上传
     */
    @DatabaseField
    public boolean isUploaded = false;

    /**
     * Column names matching the field names, for building queries and updates by name.
     */
    public static final String FiledId = "id";
    public static final String FiledTaskId = "taskId";
    public static final String FiledTrackId = "trackId";
    public static final String FiledIsUploaded = "isUploaded";
    public static final String FiledAddress = "address";

    /**
     * Wraps the stored GPS coordinates as an AMap point; parseAddress converts this point with
     * LocationUtil.gpsToBaiPoint before searching.
     */
    public LatLng getLatlng() {
        return new LatLng(latitude, longitude, false);
    }

    public TaskProblem() {

    }

    /**
     * id stays 0 and address null until the object is saved and parseAddress succeeds; isUploaded
     * starts false.
     */
    public TaskProblem(@NonNull String taskId, int trackId, String description, String otherInfo, @NonNull EvrorelLocation location) {
        this.taskId = taskId;
        this.trackId = trackId;
        this.description = description;
        this.otherInfo = otherInfo;
        this.latitude = location.latitude;
        this.longitude = location.longitude;
        this.time = location.time;
    }

    /**
     * 异步返回位置对应的字符串地址信息。如果失败返回null，成功返回地址。
     */
    public void parseAddress(@Nullable final Result<String> callback) {
        // A known address is returned at once on the calling thread, with no network use.
        if (!TextUtils.isEmpty(address)) {
            if (callback != null) {
                callback.onResult(address);
            }
            return;
        }
        // With no usable network the callback gets null and no geocoder is created.
        if (!NetworkUtil.isNetworkUseable()) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        // A new geocoder is made for each lookup, and each listener method destroys it once a
        // result arrives.
        final GeoCoder mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                mSearch.destroy();
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                mSearch.destroy();
                // A missing or empty result reports null and leaves address unchanged.
                if (reverseGeoCodeResult != null && !TextUtils.isEmpty(reverseGeoCodeResult.getAddress())) {
                    address = reverseGeoCodeResult.getAddress();
                    // An object not yet saved, with id 0, keeps the address only in memory.
                    if (id > 0) {
                        TaskProblemDB.getInstance().updateAddress(id, address);
                    }
                    if (callback != null) {
                        callback.onResult(address);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            }
        });
        // The stored coordinates are GPS values, so they are converted before the query, which
        // takes Baidu-system points.
        LatLng baiduLatlng = LocationUtil.gpsToBaiPoint(getLatlng());
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new com.baidu.mapapi.model.LatLng(baiduLatlng.latitude, baiduLatlng.longitude)));

    }

    @Override
    public String toString() {
        return "TaskProblem{" +
                "taskId='" + taskId + '\'' +
                ", trackId=" + trackId +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", address='" + address + '\'' +
                ", description='" + description + '\'' +
                ", time=" + time +
                ", isUploaded=" + isUploaded +
                '}';
    }
}
