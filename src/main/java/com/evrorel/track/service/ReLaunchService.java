/*
 * Restarts the last track recording when the service is created or started, calling the resume at
 * most once in any 5000 ms window.
 */
package com.evrorel.track.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evrorel.map.util.LogUtil;
import com.evrorel.track.TrackManager;

public class ReLaunchService extends Service {

    /**
     * Static, so the window is shared by both service callbacks and by direct calls to
     * resumeTrackRecord.
     */
    public static long lastResumeTime=0;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.e("ReLaunchService  onCreate");
        resumeTrackRecord();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.e("ReLaunchService  onStartCommand");
        resumeTrackRecord();
        return super.onStartCommand(intent, flags, startId);
    }

    public static void resumeTrackRecord(){
        long now = System.currentTimeMillis();
        // The first service start runs onCreate and then onStartCommand within milliseconds, so
        // the second call falls inside the window and is skipped.
        if(now -lastResumeTime>5*1000) {
            TrackManager.getInstance().resumeLastRecordAuto();
            lastResumeTime = now;
        }
    }
}
