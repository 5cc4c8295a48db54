/*
 * A track recorded from synthetic GPS fixes sent through a shadowed LocationManager, with its
 * points and statistics read back from track.db. `setUp` resets the SDK, switches location on and
 * sets a shared fix clock and latitude. `walk` moves the fix 0.001° north and 5 s later, then
 * waits on the recording executor so the fix has been handled before the test reads points. Before
 * each test ends, `tearDown` stops any recording. The tests cover pause, resume and stop; altitude
 * in the distance; auto-pause; and problems with their files, including their removal along with
 * the track.
 */
package com.evrorel.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evrorel.SdkTests;
import com.evrorel.track.db.TaskProblemDB;
import com.evrorel.track.db.TaskProblemFileDB;
import com.evrorel.track.db.TrackDB;
import com.evrorel.track.db.TrackPointDB;
import com.evrorel.track.model.FileInfo;
import com.evrorel.track.model.FileType;
import com.evrorel.track.model.TaskProblem;
import com.evrorel.track.model.TaskProblemFile;
import com.evrorel.track.model.Track;
import com.evrorel.track.model.TrackPoint;
import com.evrorel.util.LocationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;
import java.util.List;

/** A track recorded from GPS fixes, stored in track.db with its statistics. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SdkTests.GpsStatusLocationManager.class)
public class TrackManagerTest {
    private Application app;
    /**
     * Shared fix clock and latitude, set in setUp and advanced by walk and by tests that send
     * fixes of their own.
     */
    private long time;
    private double lat;

    @Before
    public void setUp() {
        app = SdkTests.reset();
        SdkTests.locationOn();
        time = System.currentTimeMillis() - 600_000;
        lat = 30.2700;
    }

    @After
    public void tearDown() {
        TrackManager.getInstance().stopRecord();
        SdkTests.idle();
    }

    /** One GPS fix 0.001 degree (about 111 m) north of the last, 5 s later. */
    private void walk(double altitude) throws Exception {
        lat += 0.001;
        time += 5000;
        SdkTests.send(SdkTests.fix("gps", lat, 120.1500, 8, altitude, time));
        // Blocks on an empty task submitted to the recording executor, so the fix's handling
        // queued there before it has had its turn when the test reads points.
        TrackManager.getInstance().recordingInfo.recordService.submit(() -> { }).get();
    }

    private boolean start(String taskId) {
        // Idling lets the work that startRecord posts run, so the track id and the recording state
        // are set when this returns.
        boolean started = TrackManager.getInstance().startRecord(taskId);
        SdkTests.idle();
        return started;
    }

    @Test
    public void recordPauseResumeStop() throws Exception {
        TrackManager manager = TrackManager.getInstance();
        assertTrue(start("task-7"));
        int trackId = manager.getCurrentTrackId();
        assertTrue(manager.isRecordingPoints());
        // Starting a recording starts the service by its action name.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.evrorel.TrackRecordService", service.getAction());

        walk(30);
        walk(30);
        walk(30);
        assertEquals(3, manager.getCurrentTrackPoints().size());

        // While paused, the stored track shows status 2, and a fix sent now is not stored, so the
        // count stays at 3.
        assertTrue(manager.pauseRecord(false));
        assertTrue(manager.isPaused());
        assertEquals(2, TrackDB.getInstance().queryById(trackId).trackRecordStatus);
        walk(30);
        assertEquals(3, manager.getCurrentTrackPoints().size());

        // Idling after resume lets the resume take effect before the next fixes, which bring the
        // total to 5.
        assertTrue(manager.resumeRecord());
        SdkTests.idle();
        walk(30);
        walk(30);
        assertTrue(manager.stopRecord());
        assertFalse(manager.isRecording());

        Track track = TrackDB.getInstance().queryById(trackId);
        List<TrackPoint> points = TrackPointDB.getInstance().queryTrackPoints(trackId);
        // After stopping, the status is 0, and the point count and first and last times match the
        // stored points.
        assertEquals(0, track.trackRecordStatus);
        assertEquals("task-7", track.taskId);
        assertEquals(5, track.trackPointNum);
        assertEquals(5, points.size());
        assertEquals("task-7", points.get(4).taskId);
        assertEquals(points.get(0).time, track.firstPointTime);
        assertEquals(points.get(4).time, track.lastPointTime);
        // The expected distance is the sum over consecutive stored points, recomputed with the
        // same distance function the track uses.
        double distance = 0;
        for (int i = 1; i < points.size(); i++) {
            distance += LocationUtil.getDistanceData(points.get(i - 1).getLatLng(), points.get(i).getLatLng());
        }
        // the paused fix was not stored, so the gap to it counts as one straight line
        assertEquals(distance, track.totalDistance, 0.01);
        assertTrue(track.endTime >= track.beginTime);
        // With the only track stopped, no unfinished track is left.
        assertNull(TrackDB.getInstance().queryUnFinishedTrack());
    }

    @Test
    public void climbAddsToTheDistanceFromTheFirstPoint() throws Exception {
        start("task-8");
        int trackId = TrackManager.getInstance().getCurrentTrackId();
        walk(30);
        walk(55);
        TrackManager.getInstance().stopRecord();
        Track track = TrackDB.getInstance().queryById(trackId);
        List<TrackPoint> points = TrackPointDB.getInstance().queryTrackPoints(trackId);
        double ground = LocationUtil.getDistanceData(points.get(0).getLatLng(), points.get(1).getLatLng());
        assertEquals(Math.hypot(ground, 25), track.totalDistance, 0.01);
    }

    @Test
    public void autoPauseStopsStoringPoints() throws Exception {
        start("task-9");
        walk(30);
        // a stationary GPS fix arms the 30 s check; a moving one disarms it
        time += 6000;
        // Same latitude as the last fix, 6 s later, with speed 0: a stationary fix.
        android.location.Location still = SdkTests.fix("gps", lat, 120.1500, 8, 30, time);
        still.setSpeed(0);
        SdkTests.send(still);
        assertNotNull(TrackAutoPauseManager.getInstance().pauseFuture);
        walk(30);
        assertNull(TrackAutoPauseManager.getInstance().pauseFuture);
        // Only the two walked fixes are stored; the stationary one is not.
        assertEquals(2, TrackManager.getInstance().getCurrentTrackPoints().size());

        // movePaused is set directly to put the track in the paused-by-movement state; a fix at
        // 0.01 m/s is then not stored, so the count stays at 2.
        TrackAutoPauseManager.getInstance().movePaused = true;
        lat += 0.001;
        time += 5000;
        android.location.Location slow = SdkTests.fix("gps", lat, 120.1500, 8, 30, time);
        slow.setSpeed(0.01f);
        SdkTests.send(slow);
        TrackManager.getInstance().recordingInfo.recordService.submit(() -> { }).get();
        assertEquals(2, TrackManager.getInstance().getCurrentTrackPoints().size());
    }

    @Test
    public void problemsAndTheirFilesAreStoredWithTheTrack() throws Exception {
        // With nothing recording, a problem is refused.
        assertFalse(TrackManager.getInstance().addTaskProblem(new TaskProblem(), null));
        start("task-10");
        walk(30);
        Track track = TrackManager.getInstance().getCurrentTrack();
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileWriter writer = new FileWriter(photo)) {
            writer.write("jpeg");
        }
        // The problem is tied to the current task, the track id and a location built from a fix.
        TaskProblem problem = new TaskProblem("task-10", track.id, "堤岸破损", null,
                new com.evrorel.locate.model.EvrorelLocation(SdkTests.fix("gps", lat, 120.15, 8, 30, time)));
        assertTrue(TrackManager.getInstance().addTaskProblem(problem,
                Collections.singletonList(new FileInfo(photo.getAbsolutePath(), FileType.Picture))));

        List<TaskProblem> problems = TaskProblemDB.getInstance().queryTaskProblemsByTaskId("task-10");
        assertEquals(1, problems.size());
        assertEquals(track.id, problems.get(0).trackId);
        List<TaskProblemFile> files = TaskProblemFileDB.getInstance().queryTaskProblemFiles(problems.get(0).id);
        File moved = new File(track.getFileFolderPath(), "photo.jpg");
        // The recorded file path is the file's new place in the track's folder; the original is
        // moved, not copied.
        assertEquals(moved.getAbsolutePath(), files.get(0).filePath);
        assertTrue(moved.exists());
        assertFalse(photo.exists());

        TrackManager.getInstance().stopRecord();
        // Deleting the track also removes its points, its problems and the moved file.
        assertTrue(TrackDB.getInstance().deleteATrack(track.id));
        assertNull(TrackDB.getInstance().queryById(track.id));
        assertTrue(TrackPointDB.getInstance().queryTrackPoints(track.id).isEmpty());
        assertTrue(TaskProblemDB.getInstance().queryTaskProblems(track.id).isEmpty());
        assertFalse(moved.exists());
    }
}
