/*
 * Persisted description of one offline download job: a named polygon area, the zoom levels to
 * fetch, the tile source name, tile counts and a status code. Zooms are stored as a
 * comma-separated string and the polygon as a JSON array of latitude/longitude objects, and both
 * are turned back into lists on read. The stored status is overridden while the download manager
 * reports the task as actively downloading. The mbtiles output path is derived from the configured
 * offline folder, the source name and the task name.
 */
package com.evrorel.map.offline.tile.db;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amap.api.maps.model.LatLng;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evrorel.EvrorelConfiger;
import com.evrorel.map.model.TileAttribute;
import com.evrorel.map.offline.tile.OfflineManager;
import com.evrorel.util.FileUtil;
import com.evrorel.util.NumUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线任务
 */
@DatabaseTable
public class OfflineTask implements Serializable {

    /**
     * Column names used by the query builders in OfflineTaskDB; they must match the field names
     * below.
     */
    public static final String FieldId = "id";
    public static final String FieldName = "name";
    public static final String FieldTileAttributeName = "tileAttributeName";
    public static final String FieldDownloadedTileNum = "downloadedTileNum";
    public static final String FieldDownStatus = "downStatus";

    /**
     * Status codes held in downStatus; OfflineTaskDB filters and bulk-updates on these exact
     * values.
     */
    public static final int OfflineStatusWaiting = 0;
    public static final int OfflineStatusDowning = 1;
    public static final int OfflineStatusPaused = 2;
    public static final int OfflineStatusFinished = 3;
    public static final int OfflineStatusFailed = 4;

    /**
     * Marker annotation with no members, used only to tag ints that hold one of the status codes
     * above.
     */
    public @interface OfflineStatus {
    }

    @DatabaseField(generatedId = true)
    public int id;

    /**
     * 名称
     */
    @DatabaseField
    public String name;

    /**
     * 缩放级别
     * 逗号隔开
     */
    @DatabaseField
    public String zooms;

    /**
     * 地图提供
     */
    @DatabaseField
    public String tileAttributeName;

    /**
     * Total and downloaded counts feed getDownloadProgress; OfflineTaskDB.updateDownloadedTileNum
     * writes the downloaded count as a single column.
     */
    @DatabaseField
    public int totalTileNum;

    @DatabaseField
    public int downloadedTileNum;

    /**
     * 下载状态
     */
    @OfflineStatus
    @DatabaseField
    public int downStatus = OfflineStatusWaiting;

    /**
     * 点集合，Json
     * <p>
     * {"latitude":31.247617491570413,"longitude":121.48887705802917}
     */
    @DatabaseField
    public String polygonPoints;

    public OfflineTask() {

    }

    /**
     * The polygon is serialized to JSON here, and id stays 0 until OfflineTaskDB.create fills in
     * the generated key.
     */
    public OfflineTask(String name,
                       String tileAttributeName,
                       String zooms,
                       List<LatLng> polyPoints) {
        this.name = name;
        this.tileAttributeName = tileAttributeName;
        this.zooms = zooms;
        setPolygonPoints(polyPoints);
    }

    /**
     * Removes only the mbtiles file at the path for the current name and source; tile rows in the
     * database are left to the caller.
     */
    public void deleteAllFile() {
        File file = new File(getMbtileFilePath());
        if (file.exists()) {
            FileUtil.deleteFile(file);
        }
    }

    public int getDownStatus() {
        // Live manager state wins over the stored column, so a task stored as Paused still reads
        // as Downing while its download runs.
        if (OfflineManager.getInstance().isDowningAndNotStoped(this)) {
            return OfflineStatusDowning;
        } else {
            return downStatus;
        }
    }

    public List<Integer> getDownZooms() {
        List<Integer> ints = new ArrayList<>();
        // Each comma-separated piece is parsed on its own and a piece that fails is skipped:
        // "10,,12" gives [10, 12], and "10, 12" gives [10] because " 12" has a leading space.
        String[] zoomArray = this.zooms.split(",");
        for (String s : zoomArray) {
            try {
                ints.add(Integer.valueOf(s));
            } catch (Exception e) {

            }
        }
        return ints;
    }

    /**
     * With totalTileNum 0, a positive count gives Infinity, which is capped to 100, but 0 of 0
     * gives NaN, which passes through.
     */
    public float getDownloadProgress() {
        float progress = downloadedTileNum * 100.0f / totalTileNum;
        return progress > 100.0f ? 100.0f : progress;
    }

    public String getMbtileFilePath() {
        return getMbtileFilePath(name);
    }

    public String getMbtileFilePath(String taskName) {
        // For name "home" and source "sat" this yields the checked folder for MapOfflinePath +
        // "/sat" followed by "/home.mbtiles".
        String folderPath = EvrorelConfiger.MapOfflinePath + "/" + tileAttributeName;
        folderPath = FileUtil.getFolderPathAfterCheckExist(folderPath);
        return folderPath + "/" + taskName + ".mbtiles";
    }

    @NonNull
    public List<LatLng> getPolygonPoints() {
        if (!TextUtils.isEmpty(polygonPoints)) {
            try {
                JSONArray array = new JSONArray(polygonPoints);
                if (array.length() > 0) {
                    List<LatLng> points = new ArrayList<>(array.length());
                    for (int i = 0, n = array.length(); i < n; i++) {
                        String objString = array.getString(i);
                        // Two stored forms are read: the JSON objects written by setPolygonPoints,
                        // and strings of the form shown, which hold longitude first and latitude
                        // second.
                        if (objString.contains("PointD")) {
                            // PointD(122.17687363206794, 30.88960701633195)
                            objString = objString.replace("PointD(", "");
                            objString = objString.replace(" ", "");
                            objString = objString.replace(")", "");
                            // After stripping, "PointD(122.1, 30.8)" becomes "122.1,30.8", so
                            // arg[0] is the longitude and arg[1] the latitude; entries with fewer
                            // than two parts are dropped.
                            String[] arg = objString.split(",");
                            if (arg != null && arg.length >= 2) {
                                double lng = NumUtil.doubleValueOfString(arg[0]);
                                double lat = NumUtil.doubleValueOfString(arg[1]);
                                points.add(new LatLng(lat, lng, false));
                            }
                        } else {
                            JSONObject object = new JSONObject(objString);
                            double lat = object.getDouble("latitude");
                            double lng = object.getDouble("longitude");
                            points.add(new LatLng(lat, lng, false));
                        }
                    }
                    return points;
                }
            } catch (JSONException e) {
                // Reached when any entry fails to parse; points already collected are discarded
                // and the empty list below is returned.
                e.printStackTrace();
            }
        }
        // Also returned for a null, empty or "[]" column, so callers never get null.
        return new LinkedList<>();
    }

    public TileAttribute getTileAttribute() {
        return TileAttribute.getTileAttribute(tileAttributeName);
    }

    public void setPolygonPoints(List<LatLng> polygonPoints) {
        // A null list is stored as "[]", and a point whose coordinate JSONObject rejects, such as
        // NaN, is skipped after logging.
        JSONArray polyPointArray = new JSONArray();
        if (polygonPoints != null) {
            for (LatLng latLng : polygonPoints) {
                JSONObject latLngObj = new JSONObject();
                try {
                    latLngObj.put("latitude", latLng.latitude);
                    latLngObj.put("longitude", latLng.longitude);
                    polyPointArray.put(latLngObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        this.polygonPoints = polyPointArray.toString();
    }
}
