/*
 * Resolves the app's storage folders once, during static initialization, under the app-specific
 * external files directory. It builds db, track, cache, map with cache and offline subfolders, and
 * log, keeping each path returned by FileUtil.getFolderPathAfterCheckExist. It also holds tunable
 * location-recording settings.
 */
package com.evrorel;

import com.evrorel.util.ContextHolder;
import com.evrorel.util.DateUtil;
import com.evrorel.util.FileUtil;

public class EvrorelConfiger {
    public static String AppFilePath;
    public static String DBPath;
    public static String TrackPath;
    public static String CachePath;
    public static final String MapPath;
    public static final String MapCachePath;
    public static final String MapOfflinePath;
    public static final String LogPath;
    /**
     * The file name carries the current date in yyyy_MM_dd form, so each day's logs go to a
     * separate file.
     */
    public static final String getLogFilePath(){
        return LogPath+"/log_"+ DateUtil.getFormatedDate(System.currentTimeMillis(),"yyyy_MM_dd","")+".txt";
    }

    static {
        // Runs on the class's first use and reads ContextHolder, so ContextHolder.init must come
        // first. getExternalFilesDir can return null when storage is unavailable, which makes this
        // class's initialization fail.
        AppFilePath = ContextHolder.getContext().getExternalFilesDir(null).getAbsolutePath();
        AppFilePath = FileUtil.getFolderPathAfterCheckExist(AppFilePath);

        DBPath = AppFilePath + "/db";
        DBPath = FileUtil.getFolderPathAfterCheckExist(DBPath);

        TrackPath = AppFilePath + "/track";
        TrackPath = FileUtil.getFolderPathAfterCheckExist(TrackPath);

        CachePath = AppFilePath + "/cache";

        CachePath = FileUtil.getFolderPathAfterCheckExist(CachePath);
        FileUtil.createNomediaFile(CachePath);

        MapPath = FileUtil.getFolderPathAfterCheckExist(AppFilePath + "/map");
        MapCachePath = FileUtil.getFolderPathAfterCheckExist(MapPath + "/cache");
        MapOfflinePath = FileUtil.getFolderPathAfterCheckExist(MapPath + "/offline");

        LogPath = FileUtil.getFolderPathAfterCheckExist(AppFilePath + "/log");
    }

    //定位点 最小间隔距离 米
    public static int TrackRecordMinDistance = 8;
    //定位点 筛选 精度  米
    public static int TrackRecordAccuracy = 50;
    //定位间隔 ms
    public static int LocateFrequencyDefault = 3000;
    public static int LocateFrequencyRecordTrack = 2000;
    //高精度日志记录
    public static boolean recordLogToFile = false;

}
