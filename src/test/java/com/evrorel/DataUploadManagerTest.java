/*
 * Stores one track with points from two tasks and a problem with a photo, then starts the upload
 * loops against a recording uploader that succeeds at once. The test checks that nothing starts
 * without a network and that points go up in per-task batches. It also checks that statistics go
 * up once, that the photo's server name reaches the problem's file info, and that every row ends
 * up marked uploaded.
 */
package com.evrorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.annotation.Nullable;

import com.evrorel.map.util.NetworkUtil;
import com.evrorel.signin.SignInPoint;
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
import com.evrorel.track.model.TrackStatistics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The upload loops hand stored points, statistics and problems to the host's uploader. */
@RunWith(RobolectricTestRunner.class)
public class DataUploadManagerTest {

    /** An uploader that answers at once, on the calling thread. */
    static class Uploader implements DataUploadManager.DataUploadImpl {
        /**
         * Copy-on-write lists, so the test thread can read them while the upload loops append from
         * other threads.
         */
        final List<List<TrackPoint>> pointBatches = new CopyOnWriteArrayList<>();
        final List<String> statistics = new CopyOnWriteArrayList<>();
        final List<String> files = new CopyOnWriteArrayList<>();
        final List<List<FileInfo>> problems = new CopyOnWriteArrayList<>();

        public int getUploadFrequencyMinute() {
            return 1;
        }

        public int getUploadTrackStatisticsTime() {
            return 5;
        }

        public void uploadTrackPoints(List<TrackPoint> points, DataUploadManager.UploadCallback<Boolean> callback) {
            // Copies the batch, so the record does not change if the caller reuses or clears its
            // list.
            pointBatches.add(new ArrayList<>(points));
            callback.onSuccess(true);
        }

        public void uploadTrackStatistics(String taskId, TrackStatistics trackStatistics, DataUploadManager.UploadCallback<Boolean> callback) {
            // Records taskId:totalTime. The expected task-A:3000 equals lastPointTime 4000 minus
            // firstPointTime 1000.
            statistics.add(taskId + ":" + trackStatistics.getTrackPointTotalTime());
            callback.onSuccess(true);
        }

        @Nullable
        public List<SignInPoint> getSignInPoints() {
            return null;
        }

        public void signInPointArrived(SignInPoint signInPoint, double distance) {
        }

        public void uploadTaskProblem(TaskProblem problem, @Nullable List<FileInfo> fileInfos, DataUploadManager.UploadCallback<Boolean> callback) {
            problems.add(fileInfos);
            callback.onSuccess(true);
        }

        public void uploadFile(String path, int type, DataUploadManager.UploadCallback<String> callback) {
            files.add(path);
            // Answers with server/ and the file name, e.g. server/p.jpg, which the test later
            // finds as the file info's uploadResult.
            callback.onSuccess("server/" + new File(path).getName());
        }
    }

    /**
     * Points are one second apart: second 2 gives latitude 30.2702 and time 2000 ms, so each point
     * is distinct.
     */
    private static TrackPoint point(String taskId, int second) {
        TrackPoint point = new TrackPoint(taskId);
        point.latitude = 30.27 + second * 1e-4;
        point.longitude = 120.15;
        point.time = second * 1000L;
        return point;
    }

    @Test
    public void loopsUploadPointsStatisticsAndProblems() throws Exception {
        SdkTests.reset();
        Track track = new Track("task-A");
        track.trackPointNum = 3;
        track.firstPointTime = 1000;
        track.lastPointTime = 4000;
        // The return value of createOrUpdate is kept because its id keys the points, problem and
        // files stored below.
        track = TrackDB.getInstance().createOrUpdate(track);
        // All three points are stored under task-A's track, though the third names task-B.
        TrackPointDB.getInstance().createSome(track.id, Arrays.asList(point("task-A", 1), point("task-A", 2), point("task-B", 3)));
        File photo = new File(EvrorelConfiger.CachePath, "p.jpg");
        assertTrue(photo.createNewFile());
        TaskProblem problem = TaskProblemDB.getInstance().create(track.id, new TaskProblem());
        problem.taskId = "task-A";
        TaskProblemFileDB.getInstance().create(problem.id, new TaskProblemFile(problem.id, track.id, photo.getPath(), FileType.Picture, "note"));
        SdkTests.idle();

        // no network, no upload
        NetworkUtil.netType = 0;
        Uploader uploader = new Uploader();
        DataUploadManager manager = DataUploadManager.getInstance();
        manager.setDataUploadImpl(uploader);
        assertNull(manager.trackPointTask);

        NetworkUtil.netType = 4;
        // file uploads run inline: the callback fires before the problem task begins to wait
        manager.executor = new InlineExecutorService();
        // Setting the uploader again, now with a network, is what starts the loops.
        manager.setDataUploadImpl(uploader);
        // Polls up to 300 times at 100 ms, about 30 s, until all three loop fields are null again;
        // the assertions below then run either way.
        for (int i = 0; i < 300 && (manager.trackPointTask != null || manager.taskProblemTask != null
                || manager.trackStatisticsTask != null); i++) {
            SdkTests.idle();
            Thread.sleep(100);
        }

        // a batch holds one task's points only
        assertEquals(2, uploader.pointBatches.size());
        // The two task-A points form the first batch and the task-B point forms a batch of its
        // own.
        assertEquals(2, uploader.pointBatches.get(0).size());
        assertEquals("task-B", uploader.pointBatches.get(1).get(0).taskId);
        // An empty query with limit 10 means all three points were marked uploaded.
        assertTrue(TrackPointDB.getInstance().queryUnUploadedPoints(10).isEmpty());

        assertEquals(Arrays.asList("task-A:3000"), uploader.statistics);
        // The count includes the task-B point, since all three points are stored under this track.
        assertEquals(3, TrackDB.getInstance().queryById(track.id).trackPointNumUploaded);

        assertEquals(Arrays.asList(photo.getPath()), uploader.files);
        // The file info handed over with the problem carries the upload answer and the note given
        // when the file was stored.
        assertEquals("server/p.jpg", uploader.problems.get(0).get(0).uploadResult);
        assertEquals("note", uploader.problems.get(0).get(0).otherInfo);
        assertTrue(TaskProblemDB.getInstance().queryUnUploadedProblems(5).isEmpty());
        assertTrue(TaskProblemFileDB.getInstance().queryTaskProblemFiles(problem.id).get(0).isUploaded);
    }
}
