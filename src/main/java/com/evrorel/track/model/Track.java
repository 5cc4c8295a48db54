/*
 * A recorded track as an ORMLite row holding task id, display name, a folder for its files,
 * recording status, start and end times, first and last point times, distance, step counter
 * readings and point counts. TrackRecordingInfo updates the point times, count and distance as
 * points are stored. isNeedUpload compares trackPointNum with trackPointNumUploaded.
 * uploadTrackStatistics reloads the track by id, sends getTrackStatistics through a DataUploadImpl
 * and on success sets trackPointNumUploaded to trackPointNum. The folder path is built from
 * EvrorelConfiger.TrackPath and fileFolderName, a timestamp formatted when the object is created.
 */
package com.evrorel.track.model;

import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evrorel.DataUploadManager;
import com.evrorel.EvrorelConfiger;
import com.evrorel.map.util.LogUtil;
import com.evrorel.model.Result;
import com.evrorel.track.db.TrackDB;
import com.evrorel.util.DateUtil;
import com.evrorel.util.FileUtil;

import java.io.File;

/**
 * 轨迹记录对象
 */
@DatabaseTable
public class Track {
    /**
     * Database key, 0 until the track is saved; TrackPoint.trackId and the TrackDB updates refer
     * to it.
     */
    @DatabaseField(generatedId = true)
    public int id;

    /**
     * 任务ID
     */
    @DatabaseField
    public String taskId = "";

    /**
     * 轨迹名称
     */
    @DatabaseField
    public String name = "";

    /**
     * 轨迹文件夹名称
     */
    @DatabaseField
    public String fileFolderName = DateUtil.getFormatedDate(System.currentTimeMillis(), "yyyy_MM_dd_HH_mm_ss_SSS", "" + System.currentTimeMillis());

    /**
     * 轨迹类型
     */
    @DatabaseField
    public String type = "UnKnown";

    /**
     * 录制轨迹开始时间
     */
    @DatabaseField
    public long beginTime;

    /**
     * 开始录制后开始记录轨迹点的时间
     */
    @DatabaseField
    public long firstPointTime;

    /**
     * 结束时间
     */
    @DatabaseField
    public long endTime;

    /**
     * 最后一个轨迹点记录的时间
     */
    @DatabaseField
    public long lastPointTime;

    /**
     * 总距离
     */
    @DatabaseField
    public double totalDistance;

    /**
     * 记录开始时总步数
     */
    @DatabaseField
    public int stepBeginCount;

    /**
     * 记录结束时总步数
     */
    @DatabaseField
    public int stepEndCount;

    /**
     * 记录状态 {@link TrackRecordStatus}
     */
    @DatabaseField
    @TrackRecordStatus
    public int trackRecordStatus = TrackRecordStatus.Finish;

    /**
     * 轨迹点数量
     */
    @DatabaseField
    public int trackPointNum;

    /**
     * 已上传的轨迹点数量
     */
    @DatabaseField
    public int trackPointNumUploaded;

    /**
     * Column names for TrackDB queries and updates, spelled as the fields.
     */
    public static final String FiledId = "id";
    public static final String FiledTaskId = "taskId";
    public static final String FiledTrackRecordStatus = "trackRecordStatus";
    public static final String FiledEndTime = "endTime";
    public static final String FiledLastPointTime = "lastPointTime";
    public static final String FiledFirstPointTime = "firstPointTime";
    public static final String FiledStepBeginCount = "stepBeginCount";
    public static final String FiledStepEndCount = "stepEndCount";
    public static final String FiledTotalDistance = "totalDistance";
    public static final String FiledTrackPointNum = "trackPointNum";
    public static final String FiledTrackPointNumUploaded = "trackPointNumUploaded";

    /**
     * Used by ORMLite when loading rows; the field initializers still run, so fileFolderName gets
     * a fresh timestamp before the loaded column value is set.
     */
    public Track() {

    }

    /**
     * @param taskId 任务ID
     */
    public Track(String taskId) {
        // One timestamp sets both begin and end, so getTotalTime is 0 for a new track; the name
        // reads the clock again and may differ from it by a millisecond.
        long currentTime = System.currentTimeMillis();
        this.taskId = taskId;
        this.name = DateUtil.getFormatedDate(System.currentTimeMillis(), "yyyy年MM月dd日 HH:mm:ss", "" + currentTime);
        this.type = "UnKnown";
        this.beginTime = currentTime;
        this.endTime = currentTime;
    }

    public int getSteps() {
        // Clamped at zero when the step counter ends lower than it began.
        return stepEndCount - stepBeginCount > 0 ? stepEndCount - stepBeginCount : 0;
    }

    public long getTrackPointTotalTime() {
        // The span between the first and last recorded point. It is 0 with zero or one point,
        // which TrackRecordingInfo checks before dividing by it.
        return lastPointTime - firstPointTime;
    }

    public long getTotalTime() {
        return endTime - beginTime;
    }

    /**
     * Passes the raw times, distance and step readings, not the derived differences.
     */
    public TrackStatistics getTrackStatistics() {
        return new TrackStatistics(beginTime, endTime, firstPointTime, lastPointTime, totalDistance, stepBeginCount, stepEndCount);
    }

    /**
     * 这个轨迹是否需要上传到服务器，检测是否还有轨迹点没上传。
     */
    public boolean isNeedUpload() {
        // True while some counted points are not uploaded; for example 120 points with 100
        // uploaded gives true, and 120 of 120 gives false.
        if (trackPointNumUploaded < trackPointNum) {
            return true;
        }
        return false;
    }

    /**
     * 当前是否需要定位来记录轨迹点
     */
    public boolean isNeedLocate() {
        // AutoPause still returns true because that status keeps listening for location;
        // ManualPause and Finish return false.
        if (trackRecordStatus == TrackRecordStatus.Recoding || trackRecordStatus == TrackRecordStatus.AutoPause) {
            return true;
        }
        return false;
    }

    /**
     * 轨迹文件的保存目录路径，同时在目录中创建.nomedia文件。
     */
    public static String getFileFolderPath(Track track) {
        // Each call creates the .nomedia file as a side effect, so deleteAllFiles first creates it
        // and then deletes the folder.
        String folderPath = EvrorelConfiger.TrackPath + "/" + track.fileFolderName;
        FileUtil.createNomediaFile(folderPath);
        return folderPath;
    }


    public String getFileFolderPath() {
        return getFileFolderPath(this);
    }

    /**
     * 删除轨迹文件夹中的所有文件，非将轨迹记录删除。
     */
    public void deleteAllFiles() {
        FileUtil.deleteFile(new File(getFileFolderPath()));
    }

    @Override
    public String toString() {
        return "Track{" +
                "taskId='" + taskId + '\'' +
                ", name='" + name + '\'' +
                ", fileFolderName='" + fileFolderName + '\'' +
                ", type='" + type + '\'' +
                ", beginTime=" + beginTime +
                ", firstPointTime=" + firstPointTime +
                ", endTime=" + endTime +
                ", lastPointTime=" + lastPointTime +
                ", totalDistance=" + totalDistance +
                ", stepBeginCount=" + stepBeginCount +
                ", stepEndCount=" + stepEndCount +
                ", trackRecordStatus=" + trackRecordStatus +
                ", trackPointNum=" + trackPointNum +
                '}';
    }

    /**
     * 上传轨迹的统计信息
     */
    public static void uploadTrackStatistics(int trackId, DataUploadManager.DataUploadImpl uploader, final Result<Boolean> callback) {
        // Reads the stored row, not an in-memory Track, so only the counts already written by
        // updateStatisticsInfo are used.
        final Track track = TrackDB.getInstance().queryById(trackId);
        // Unknown ids, tracks with two or fewer points and fully uploaded tracks report false with
        // no upload call; for example 2 points is skipped, while 3 points with 0 uploaded goes on.
        if (track == null || track.trackPointNum <= 2 || !track.isNeedUpload()) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        LogUtil.logProcess("UploadTrackPointTask  uploadTrackStatistics  " + track);
        //上传统计信息
        uploader.uploadTrackStatistics(track.taskId, track.getTrackStatistics(), new DataUploadManager.UploadCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                LogUtil.logProcess("UploadTrackPointTask  uploadTrackStatistics  success");
                // Marks the count read at query time; points stored while the upload was running
                // stay above it, so isNeedUpload becomes true again for them.
                TrackDB.getInstance().updateTrackPointNumUploaded(track.id, track.trackPointNum);
                if (callback != null) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onFailed(@Nullable String message) {
                // Nothing is written on failure, so the track still needs upload and a later call
                // sends the statistics again.
                LogUtil.logProcess("UploadTrackPointTask  uploadTrackStatistics  fail");
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });

    }
}
