/*
 * Holds the track being recorded in recordingInfo, where null means none. Every status query reads
 * the status stored on that track. Start, pause, resume and stop first write the status to
 * TrackDB. refreshRecordingServices then turns locate frequency, the location listener, step
 * recording and event-bus subscription on or off together. Location fixes go first to
 * TrackAutoPauseManager and are then added to the track. Step events update the track's begin and
 * end step counts.
 */
package com.evrorel.track;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.evrorel.DataUploadManager;
import com.evrorel.EvrorelConfiger;
import com.evrorel.events.EventStepChanged;
import com.evrorel.events.EventTrackRecordStatusChanged;
import com.evrorel.locate.LocateManager;
import com.evrorel.locate.interfaces.LocationListener;
import com.evrorel.locate.model.EvrorelLocation;
import com.evrorel.map.util.LogUtil;
import com.evrorel.multiprocess.KeepAliveJobService;
import com.evrorel.step.StepManager;
import com.evrorel.track.db.TaskProblemDB;
import com.evrorel.track.db.TaskProblemFileDB;
import com.evrorel.track.db.TrackDB;
import com.evrorel.track.model.FileInfo;
import com.evrorel.track.model.TaskProblem;
import com.evrorel.track.model.TaskProblemFile;
import com.evrorel.track.model.Track;
import com.evrorel.track.model.TrackPoint;
import com.evrorel.track.model.TrackRecordStatus;
import com.evrorel.track.model.TrackRecordingInfo;
import com.evrorel.track.service.TrackRecordService;
import com.evrorel.util.ContextHolder;
import com.evrorel.util.EventUtil;
import com.evrorel.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 轨迹管理
 */

public class TrackManager {
    public static volatile TrackManager instance;

    public TrackManager() {
    }

    public static TrackManager getInstance() {
        if (instance == null) {
            synchronized (TrackManager.class) {
                if (instance == null) {
                    instance = new TrackManager();
                }
            }
        }
        return instance;
    }

    /**
     * Shared by every method here. Only startRecording sets it, and only stopRecord clears it.
     */
    public TrackRecordingInfo recordingInfo;

    public final LocationListener locationListener = new LocationListener() {
        @Override
        public void onNewLocation(EvrorelLocation location) {
            // Fixes are dropped unless the app's package name equals one fixed value.
            if(!ContextHolder.getContext().getPackageName().equals("com.zenlemex.xcapp")) {
                return;
            }
            // The auto-pause manager sees every fix first, so its flag is current for the check
            // below.
            TrackAutoPauseManager.getInstance().onNewGpsProviderLocation(location);
            // Points are added only in Recoding status and when auto-pause is not flagged. The
            // flag only holds back points; it does not change the track's stored status.
            if (isRecordingPoints() && !TrackAutoPauseManager.getInstance().isMovePaused()) {
                recordingInfo.onNewLocation(location);
            }
        }

        @Override
        public void onGpsConnectChanged(boolean isConnected) {

        }

        @Override
        public void onSatelliteNumChanged(int usefulSatellite) {
        }

    };

    @Nullable
    public Track getCurrentTrack() {
        return recordingInfo != null ? recordingInfo.getTrack() : null;
    }

    public int getCurrentTrackId() {
        Track track = getCurrentTrack();
        // Gives 0 when nothing is being recorded.
        return track == null ? 0 : track.id;
    }

    /**
     * 获取轨迹点集合
     */
    @Nullable
    public List<TrackPoint> getCurrentTrackPoints() {
        return recordingInfo != null ? recordingInfo.getTrackPoints() : null;
    }

    @TrackRecordStatus
    public int getTrackRecordStatus() {
        // With no recording, the status reads as Finish.
        return recordingInfo != null ? recordingInfo.getTrack().trackRecordStatus : TrackRecordStatus.Finish;
    }

    public boolean isPaused() {
        return getTrackRecordStatus() == TrackRecordStatus.ManualPause
                || getTrackRecordStatus() == TrackRecordStatus.AutoPause;
    }

    /**
     * 是否正在记录轨迹
     */
    public boolean isRecording() {
        // Also true while paused, unlike isRecordingPoints, which needs Recoding status.
        return getCurrentTrack() != null;
    }

    /**
     * 是否正在记录轨迹点
     */
    public boolean isRecordingPoints() {
        return recordingInfo != null
                && (recordingInfo.getTrack().trackRecordStatus == TrackRecordStatus.Recoding);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventStepChanged eventStepChanged) {
        if (recordingInfo != null) {
            // A stored 0 means no baseline yet, so the first event sets it. Example: begin 0 and
            // an event of 1200 give begin 1200 and end 1200; a later event of 1350 makes end 1350,
            // which is 150 steps for the track.
            if (recordingInfo.getTrack().stepBeginCount == 0) {
                recordingInfo.getTrack().stepBeginCount = eventStepChanged.totalSteps;
            }
            recordingInfo.getTrack().stepEndCount = eventStepChanged.totalSteps;
            // The counts are saved on every step event, so the database keeps up with memory.
            TrackDB.getInstance().updateStep(recordingInfo.getTrack().id,
                    recordingInfo.getTrack().stepBeginCount,
                    recordingInfo.getTrack().stepEndCount);

            TrackRecordService.startTrackRecordService();
        }

    }

    /**
     * 暂停记录
     *
     * @param isAutoPause 是否为自动暂停
     */
    public boolean pauseRecord(boolean isAutoPause) {
        LogUtil.logToFileWhenRecord("暂停记录 " + isAutoPause);
        if (recordingInfo != null) {
            // The status is changed in memory before the write. If the write fails, memory keeps
            // the new status, services are not refreshed, and false is returned.
            recordingInfo.getTrack().trackRecordStatus = isAutoPause ?
                    TrackRecordStatus.AutoPause : TrackRecordStatus.ManualPause;
            if (TrackDB.getInstance().updateTrackRecordStatus(recordingInfo.getTrackId(), recordingInfo.getTrack().trackRecordStatus)) {
                refreshRecordingServices();
                return true;
            }
        }

        return false;
    }


    public void resumeLastRecord(Activity activity) {
        // Does nothing while a recording is already loaded.
        if (this.recordingInfo != null) {
            return;
        }
        final Track track = TrackDB.getInstance().queryUnFinishedTrack();
        if (track != null) {
            new AlertDialog.Builder(activity)
                    .setTitle("恢复记录")
                    .setMessage("检测到有未结束的轨迹记录，是否继续记录？")
                    .setCancelable(false)
                    .setPositiveButton("继续记录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Recording resumes with the track's stored status, so a track that
                            // was paused stays paused.
                            startRecording(track);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("结束记录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // stopTrack takes no id. The Finish event is posted only when a row
                            // changed, and recordingInfo stays null, so no services were ever
                            // started.
                            if (TrackDB.getInstance().stopTrack() > 0) {
                                EventUtil.post(new EventTrackRecordStatusChanged(track.id, TrackRecordStatus.Finish));
                            }
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }
    }

    public void resumeLastRecordAuto() {
        if (this.recordingInfo != null) {
            return;
        }
        final Track track = TrackDB.getInstance().queryUnFinishedTrack();
        if (track != null) {
            // Same as resumeLastRecord, but restarts without asking.
            startRecording(track);
        }
    }

    /**
     * 恢复记录
     */
    public boolean resumeRecord() {
        LogUtil.logToFileWhenRecord("恢复记录");

        if (recordingInfo != null) {
            // Same order as pauseRecord: memory is set first, and services refresh only if the
            // database write succeeds.
            recordingInfo.getTrack().trackRecordStatus = TrackRecordStatus.Recoding;
            if (TrackDB.getInstance().updateTrackRecordStatus(recordingInfo.getTrackId(), recordingInfo.getTrack().trackRecordStatus)) {
                refreshRecordingServices();
                return true;
            }
        }

        return false;
    }

    /**
     * 开始记录
     *
     * @param name 轨迹名称
     */
    public boolean startRecord(String name) {
        LogUtil.logToFileWhenRecord("开始记录");

        Track track = new Track(name);
        track.trackRecordStatus = TrackRecordStatus.Recoding;

        // The saved track must come back with a positive id; otherwise nothing starts and false is
        // returned.
        track = TrackDB.getInstance().createOrUpdate(track);

        if (track != null && track.id > 0) {
            startRecording(track);
            return true;
        }

        return false;
    }

    public boolean stopRecord() {
        LogUtil.logToFileWhenRecord("停止记录");

        if (recordingInfo != null) {
            // The id is read before recordingInfo is cleared, because getCurrentTrackId would give
            // 0 afterwards.
            int trackId = getCurrentTrackId();
            if (TrackDB.getInstance().stopTrack() > 0) {
                // It is cleared before the refresh so that refreshRecordingServices takes the null
                // branch and stops location, steps and event-bus subscription.
                this.recordingInfo = null;
                refreshRecordingServices();
                EventUtil.post(new EventTrackRecordStatusChanged(trackId, TrackRecordStatus.Finish));

                KeepAliveJobService.cancelSchedule(ContextHolder.getContext());
                TrackRecordService.stopTrackRecordService();

                // Uploads start only after recording is fully stopped and the status is stored as
                // finished.
                DataUploadManager.getInstance().uploadTrackPoints();
                DataUploadManager.getInstance().uploadTrackStatistics();
                return true;
            }
        }


        return false;
    }

    private void refreshRecordingServices() {
        if (recordingInfo != null) {
            // If the track needs locating, this raises locate frequency, listens for fixes,
            // records steps and subscribes to step events; otherwise, or with no recording, all
            // four are undone.
            if (recordingInfo.getTrack().isNeedLocate()) {
                LocateManager.getInstance().setLocateFrequency(EvrorelConfiger.LocateFrequencyRecordTrack);
                LocateManager.getInstance().addLocationListener(locationListener);
                StepManager.getInstance().startRecordStep();
                EventUtil.register(this);
            } else {
                LocateManager.getInstance().setLocateFrequency(EvrorelConfiger.LocateFrequencyDefault);
                LocateManager.getInstance().removeLocationListener(locationListener);
                StepManager.getInstance().stopRecordStep();
                EventUtil.unregister(this);
            }
        } else {
            LocateManager.getInstance().setLocateFrequency(EvrorelConfiger.LocateFrequencyDefault);
            LocateManager.getInstance().removeLocationListener(locationListener);
            StepManager.getInstance().stopRecordStep();
            EventUtil.unregister(this);
        }
    }

    private void startRecording(Track track) {
        // Any earlier recordingInfo is replaced without being stopped. The resume paths check for
        // null first, but startRecord does not.
        this.recordingInfo = new TrackRecordingInfo(track);
        refreshRecordingServices();

        EventUtil.post(new EventTrackRecordStatusChanged(track.id, track.trackRecordStatus));
        TrackRecordService.startTrackRecordService();

        // The keep-alive job started here is cancelled in stopRecord.
        KeepAliveJobService.start(ContextHolder.getContext());
    }


    public boolean addTaskProblem(TaskProblem taskProblem, List<FileInfo> files) {
        // Problems can only attach to a loaded recording, paused or not.
        if (recordingInfo == null) {
            return false;
        }

        TaskProblem problem = TaskProblemDB.getInstance().create(recordingInfo.getTrackId(), taskProblem);

        if (problem != null) {
            if (files != null) {
                for (FileInfo file : files) {
                    String trackFileFolder = recordingInfo.getTrack().getFileFolderPath();
                    // This is a substring test. A file whose path already contains the track
                    // folder stays in place; for example, a file outside it, named img.jpg, moves
                    // to the track folder under the same name.
                    if (!file.filePath.contains(trackFileFolder)) {
                        String targetFilePath = trackFileFolder + "/" + new File(file.filePath).getName();
                        try {
                            FileUtils.moveFile(new File(file.filePath), new File(targetFilePath));

                            file.filePath = targetFilePath;
                        } catch (IOException e) {
                            e.printStackTrace();
                            // If the move fails, any partial target is deleted and the record
                            // keeps the original path.
                            FileUtil.deleteFile(new File(targetFilePath));
                        }
                    }
                    // A file row is created for every file, whether or not it was moved.
                    TaskProblemFileDB.getInstance().create(problem.id, new TaskProblemFile(problem.id, recordingInfo.getTrackId(),
                            file.filePath, file.fileType, file.otherInfo));
                }
            }

            DataUploadManager.getInstance().uploadTaskProblem();

            return true;
        }

        return false;
    }
}
