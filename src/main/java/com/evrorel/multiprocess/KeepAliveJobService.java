/*
 * Schedules a periodic JobScheduler job under a fixed id: start registers it, cancelSchedule
 * removes it by that id, and each run only tries to start ReLaunchService, then finishes at once.
 */
package com.evrorel.multiprocess;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.evrorel.EvrorelConstants;
import com.evrorel.map.util.LogUtil;
import com.evrorel.track.service.ReLaunchService;

/**
 * 记录轨迹期间的保活任务：系统定期执行，每次拉起 ReLaunchService，由它恢复未结束的轨迹记录。
 * 开始记录时 start，结束记录时 cancelSchedule。
 */
public class KeepAliveJobService extends JobService {
    /**
     * A fixed id means a repeated start replaces the existing schedule instead of adding a second
     * job.
     */
    public static final int JobId = 0x4556;
    /**
     * 周期，毫秒（系统允许的最短周期为 15 分钟）
     */
    public static final long Period = 15L * EvrorelConstants.Time1minute_ms;

    public static void start(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Both static methods do nothing if the scheduler service is unavailable.
        if (scheduler == null) {
            return;
        }
        JobInfo jobInfo = new JobInfo.Builder(JobId, new ComponentName(context, KeepAliveJobService.class))
                .setPeriodic(Period)
                .build();
        scheduler.schedule(jobInfo);
    }

    public static void cancelSchedule(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            scheduler.cancel(JobId);
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        LogUtil.e("KeepAliveJobService  onStartJob");
        try {
            // Starting a service can throw, e.g. when background starts are restricted; the
            // failure is only printed.
            startService(new Intent(this, ReLaunchService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The work is complete on return, so the system does not keep the job running.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // No reschedule is requested if the system stops the job early.
        return false;
    }
}
