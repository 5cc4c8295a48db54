/*
 * TrackRecordService kept alive while a track records, checked through one lifecycle. Created with
 * nothing recording, the service enters the foreground and leaves it again. A recording schedules
 * the keep-alive job. A service created while recording shows its notification, starts its music
 * player and keeps exactly one screen listener across repeated start commands. Screen-off opens
 * the lock-screen page once. After the TrackManager singleton is cleared, the job's relaunch
 * service restores the track. Stopping the recording releases the job, the music and the listener,
 * and destroying the service while recording removes its listener.
 */
package com.evrorel.track.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.evrorel.R;
import com.evrorel.SdkTests;
import com.evrorel.multiprocess.KeepAliveJobService;
import com.evrorel.track.TrackManager;
import com.evrorel.track.alive.SLActivity;
import com.evrorel.util.ScreenObserverUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** While a track records, the service stays in the foreground and the keep-alive pieces run. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SdkTests.GpsStatusLocationManager.class)
public class KeepAliveTest {

    /**
     * Idling after the broadcast lets the receivers run, so any activity they start is already
     * recorded when the test looks.
     */
    private static void screenOff(Application app) {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        SdkTests.idle();
    }

    @Test
    public void foregroundServiceLockScreenPageAndRelaunch() {
        Application app = SdkTests.reset();
        SdkTests.locationOn();
        // Lets ShadowMediaPlayer accept any data source, so the service's keep-alive music can be
        // set up under test.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // started with nothing recording: into the foreground as Android asks, then out and stopped
        TrackRecordService idle = Robolectric.buildService(TrackRecordService.class).create().get();
        assertEquals(TrackRecordService.NotificationIdAppService, shadowOf(idle).getLastForegroundNotificationId());
        assertTrue(shadowOf(idle).isForegroundStopped());
        TrackManager.getInstance().startRecord("task-5");
        SdkTests.idle();
        int trackId = TrackManager.getInstance().getCurrentTrackId();
        // Starting a recording schedules the keep-alive job under its fixed id.
        assertNotNull(jobs.getPendingJob(KeepAliveJobService.JobId));

        ServiceController<TrackRecordService> controller = Robolectric.buildService(TrackRecordService.class).create();
        TrackRecordService service = controller.get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The title check shows the notification for a recording track, not the idle one.
        assertEquals("轨迹记录中", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(service.aliveMusic.mediaPlayer);
        // Two start commands still leave one screen listener, so a repeated start does not
        // register a second one.
        controller.startCommand(0, 1);
        controller.startCommand(0, 2);
        assertEquals(1, ScreenObserverUtil.getInstance().listeners.size());

        // every screen-off brings up the lock-screen page once
        screenOff(app);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(SLActivity.class.getName(), page.getComponent().getClassName());
        // A second read returns null, so screen-off started exactly one activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        SLActivity sl = Robolectric.buildActivity(SLActivity.class, page).setup().get();
        sl.findViewById(R.id.lyRoot).performClick();
        assertTrue(sl.isFinishing());

        // the process dies while recording: the job's relaunch service resumes the track
        TrackManager.instance = null;
        KeepAliveJobService job = Robolectric.buildService(KeepAliveJobService.class).create().get();
        // onStartJob returns false and, with the TrackManager instance cleared, starts the
        // relaunch service.
        assertFalse(job.onStartJob(null));
        Intent relaunch = shadowOf(app).getNextStartedService();
        // Started services without a component are skipped until the explicitly addressed
        // ReLaunchService intent is reached.
        while (relaunch != null && relaunch.getComponent() == null) {
            relaunch = shadowOf(app).getNextStartedService();
        }
        assertEquals(ReLaunchService.class.getName(), relaunch.getComponent().getClassName());
        // lastResumeTime is static, so it is zeroed before the service is built to keep earlier
        // values in the process from affecting this resume.
        ReLaunchService.lastResumeTime = 0;
        Robolectric.buildService(ReLaunchService.class).create();
        // The relaunch restores the same track id the recording had before the instance was
        // cleared.
        assertEquals(trackId, TrackManager.getInstance().getCurrentTrackId());

        // after the stop the service lets go: no page at screen-off, no job
        TrackManager.getInstance().stopRecord();
        SdkTests.idle();
        assertNull(jobs.getPendingJob(KeepAliveJobService.JobId));
        // The start command after the stop is what releases the music player and the screen
        // listener and unregisters the observer.
        controller.startCommand(0, 3);
        assertNull(service.aliveMusic);
        assertTrue(ScreenObserverUtil.getInstance().listeners.isEmpty());
        assertFalse(ScreenObserverUtil.getInstance().registered);
        // Drains activities started so far, so the check after the next screen-off sees only what
        // that screen-off starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        screenOff(app);
        assertNull(shadowOf(app).getNextStartedActivity());

        // stopped from outside while recording: the screen listener goes with the service
        TrackManager.getInstance().startRecord("task-6");
        SdkTests.idle();
        ServiceController<TrackRecordService> again = Robolectric.buildService(TrackRecordService.class).create();
        assertEquals(1, ScreenObserverUtil.getInstance().listeners.size());
        // Destroying the service while a track still records removes its listener, so it is not
        // left behind.
        again.destroy();
        assertTrue(ScreenObserverUtil.getInstance().listeners.isEmpty());
        // Leaves no recording running once the test ends.
        TrackManager.getInstance().stopRecord();
    }
}
