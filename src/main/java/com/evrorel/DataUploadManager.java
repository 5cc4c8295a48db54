/*
 * Runs three background upload loops (track points, track statistics, and task problems with their
 * files), each pushing locally stored records that are not yet uploaded through a host-supplied
 * DataUploadImpl. The singleton keeps one reference per loop. A non-null reference means that
 * loop's thread is running, and the loop clears it on exit, so the synchronized upload* methods
 * start at most one thread per kind. Nothing starts until setDataUploadImpl supplies an
 * implementation, and a loop only starts while the network is usable. Each loop ends when its
 * queue drains or the network drops, and starts again only on a later upload* call.
 */
package com.evrorel;

import androidx.annotation.Nullable;

import com.evrorel.map.util.LogUtil;
import com.evrorel.map.util.NetworkUtil;
import com.evrorel.model.Result;
import com.evrorel.signin.SignInPoint;
import com.evrorel.track.TrackManager;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public class DataUploadManager {
    /**
     * Volatile so a thread reading this field outside the lock in getInstance sees a fully
     * constructed manager.
     */
    public static volatile DataUploadManager instance;
    public DataUploadImpl dataUploadImpl;
    /**
     * Each of these three references is non-null while its loop runs. Each run() sets its
     * reference back to null on exit, including after an exception, which lets the next upload*
     * call start a new loop.
     */
    public volatile UploadTrackPointTask trackPointTask;
    public volatile UploadTaskProblemTask taskProblemTask;
    public volatile UploadTrackStatisticsTask trackStatisticsTask;
    /**
     * Used here by uploadFileAndWait to run file uploads while the problem loop's own thread
     * blocks on a latch.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(3);

    public static DataUploadManager getInstance() {
        if (instance == null) {
            synchronized (DataUploadManager.class) {
                if (instance == null) {
                    instance = new DataUploadManager();
                }
            }
        }
        return instance;
    }

    public DataUploadImpl getDataUploadImpl() {
        return dataUploadImpl;
    }

    /**
     * Assigning the implementation immediately tries to start all three loops. Before this call
     * every upload* method returns at once because dataUploadImpl is null.
     */
    public void setDataUploadImpl(DataUploadImpl dataUploadImpl) {
        this.dataUploadImpl = dataUploadImpl;
        uploadTrackPoints();
        uploadTaskProblem();
        uploadTrackStatistics();
    }

    /**
     * Synchronized so the check-then-set on the task field cannot start two loops at once. If the
     * network is unusable nothing is scheduled, and a later call must retry.
     */
    synchronized public void uploadTaskProblem() {
        if (dataUploadImpl == null || taskProblemTask != null) return;
        if (NetworkUtil.isNetworkUseable()) {
            taskProblemTask = new UploadTaskProblemTask();
            new Thread(taskProblemTask).start();
        }
    }

    synchronized public void uploadTrackPoints() {
        if (dataUploadImpl == null || trackPointTask != null) return;
        if (NetworkUtil.isNetworkUseable()) {
            trackPointTask = new UploadTrackPointTask();
            new Thread(trackPointTask).start();
        }
    }

    synchronized public void uploadTrackStatistics() {
        if (dataUploadImpl == null || trackStatisticsTask != null) return;
        if (NetworkUtil.isNetworkUseable()) {
            // With a statistics time of 0, statistics are pushed from the point loop's success
            // callback, so no statistics loop starts while the point loop runs. A later call
            // starts one once the point loop has ended.
            if (dataUploadImpl.getUploadTrackStatisticsTime() == 0 && trackPointTask != null) {//等待轨迹点上传完成并触发
                return;
            }
            trackStatisticsTask = new UploadTrackStatisticsTask();
            new Thread(trackStatisticsTask).start();
        }
    }

    /**
     * The upload loops reset their uploading flag in both callbacks, so an implementation that
     * calls neither leaves that loop stalled.
     */
    public interface UploadCallback<T> {
        void onSuccess(T result);

        void onFailed(@Nullable String reason);
    }

    public interface DataUploadImpl {
        /**
         * Minutes between point uploads while a track is recording. The point loop raises values
         * below 1 to one minute.
         */
        int getUploadFrequencyMinute();

        /**
         * Zero makes each successful point batch trigger a statistics upload for its track, and
         * makes the standalone statistics loop wait for the point loop.
         */
        int getUploadTrackStatisticsTime();

        void uploadTrackPoints(List<TrackPoint> points, UploadCallback<Boolean> callback);

        void uploadTrackStatistics(String taskId, TrackStatistics statistics, UploadCallback<Boolean> callback);

        @Nullable
        List<SignInPoint> getSignInPoints();

        void signInPointArrived(SignInPoint signInPoint, double distance);

        void uploadTaskProblem(TaskProblem problem, @Nullable List<FileInfo> fileInfos, UploadCallback<Boolean> callback);

        /**
         * A non-empty string passed to onSuccess is stored on the file record as its result. Null
         * or empty counts as a failed upload.
         */
        void uploadFile(String path, @FileType int type, UploadCallback<String> callback);
    }


    /**
     * Sends point batches, polling every 6 s. A batch is marked uploaded in the database only
     * after onSuccess, and then the next batch is loaded.
     */
    public class UploadTrackPointTask implements Runnable {
        public volatile List<TrackPoint> points;
        /**
         * Set before each request and cleared in both callbacks, so a request in flight blocks
         * further ones even on a tick where the throttle allows an upload.
         */
        public volatile boolean uploading = false;

        private UploadTrackPointTask() {
        }

        @Override
        public void run() {
            LogUtil.logProcess("UploadTrackPointTask  start");
            try {
                int index = 0;
                fillData();
                while (this.points != null && !this.points.isEmpty()
                        && NetworkUtil.isNetworkUseable()) {
                    boolean allowUpload = true;
                    if (TrackManager.getInstance().isRecording()) {
                        // The loop ticks every 6 s, so 10 ticks make one minute. The first upload
                        // happens at index 0; when not recording, every tick may upload.
                        int step = dataUploadImpl.getUploadFrequencyMinute() * 10;
                        // Example: a frequency of 3 gives step 30, so uploads fire at index 0, 30
                        // and 60, which is every 3 minutes. A frequency of 0 or less becomes step
                        // 10, which is once a minute. A matching tick that finds a request still
                        // pending is lost, and the next attempt waits for the next multiple.
                        if (step < 10) step = 10;
                        allowUpload = index % step == 0;
                    }

                    if (allowUpload && !uploading) {
                        uploading = true;
                        dataUploadImpl.uploadTrackPoints(points, new UploadCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                                LogUtil.logProcess("UploadTrackPointTask  uploadTrackPoints  success  result=" + result);
                                // Read before points is cleared, because the statistics upload
                                // below needs the track id.
                                int trackId = points.get(0).trackId;
                                try {
                                    // If marking throws, points keeps the old batch and it is sent
                                    // again later. Clearing points is what lets fillData load a
                                    // fresh batch; when none remain, points stays null and the
                                    // loop ends.
                                    TrackPointDB.getInstance().updateUploadStatus(points);
                                    points = null;
                                    fillData();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                uploading = false;

                                //立即上传统计信息
                                if (dataUploadImpl.getUploadTrackStatisticsTime() == 0) {
                                    Track.uploadTrackStatistics(trackId, dataUploadImpl, null);

                                }
                            }

                            @Override
                            public void onFailed(@Nullable String reason) {
                                // The batch stays in points, so the same points are retried on the
                                // next allowed tick.
                                uploading = false;
                                LogUtil.logProcess("UploadTrackPointTask  uploadTrackPoints  fail  " + reason);
                            }
                        });
                    }
                    try {
                        // An interrupt only cuts the sleep short; the loop continues and index
                        // still advances.
                        Thread.sleep(6 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    index++;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.logProcess("UploadTrackPointTask  Exception   " + e);
            }
            trackPointTask = null;
            LogUtil.logProcess("UploadTrackPointTask  end");
        }

        private void fillData() {
            // Refills only when the current batch is gone, so an unsent batch is never replaced.
            if (points == null || points.isEmpty()) {
                List<TrackPoint> values = TrackPointDB.getInstance().queryUnUploadedPoints(200);
                if (values == null || values.isEmpty()) return;
                points = new ArrayList<>(values.size());
                String taskId = values.get(0).taskId;
                for (TrackPoint trackPoint : values) {
                    // Stops at the first point whose taskId differs from the first row's. For
                    // example, if 150 of the 200 rows lead with one task, the batch holds those
                    // 150 and the rest come in later batches.
                    if (!trackPoint.taskId.equals(taskId)) break;
                    points.add(trackPoint);
                }
                LogUtil.logProcess("UploadTrackPointTask  fillPoints  size=" + points.size());
            }
        }
    }


    /**
     * Uploads statistics for the last track in the pending list and removes that track once a
     * result arrives. The list is reloaded from TrackDB only after it empties, and polling is
     * every 10 s while recording and every 5 s otherwise.
     */
    public class UploadTrackStatisticsTask implements Runnable {
        public volatile List<Track> tracks;
        public volatile boolean uploading = false;

        private UploadTrackStatisticsTask() {
        }

        @Override
        public void run() {
            LogUtil.logProcess("UploadTrackStatisticsTask  start");
            try {
                fillData();
                while (this.tracks != null && !this.tracks.isEmpty() &&
                        NetworkUtil.isNetworkUseable()) {
                    if (uploading == false) {
                        uploading = true;
                        Track track = tracks.get(tracks.size() - 1);
                        Track.uploadTrackStatistics(track.id, dataUploadImpl, new Result<Boolean>() {
                            @Override
                            public void onResult(Boolean result) {
                                uploading = false;
                                // Removed whatever the result. A track that still needs upload can
                                // return when fillData reloads the emptied list.
                                tracks.remove(track);
                                fillData();
                            }
                        });
                    }
                    try {
                        Thread.sleep((TrackManager.getInstance().isRecording() ? 10 : 5) * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            trackStatisticsTask = null;
            LogUtil.logProcess("UploadTrackStatisticsTask  end");
        }

        private void fillData() {
            if (tracks == null || tracks.isEmpty()) {
                tracks = TrackDB.getInstance().queryNeedUpload();
                LogUtil.logProcess("UploadTrackStatisticsTask  fillData  count=" + (tracks == null ? 0 : tracks.size()));
            }
        }
    }

    /**
     * Handles one problem at a time from a batch of at most 5. Its unsent files are uploaded
     * first, one by one and blocking, and only if none fail is the problem itself sent with the
     * collected file infos.
     */
    public class UploadTaskProblemTask implements Runnable {
        public volatile List<TaskProblem> taskProblems;
        public volatile boolean uploading = false;

        private UploadTaskProblemTask() {
        }

        @Override
        public void run() {
            LogUtil.logProcess("UploadTaskProblemTask  start");
            try {
                fillData();
                while (this.taskProblems != null && !this.taskProblems.isEmpty() &&
                        NetworkUtil.isNetworkUseable()) {
                    if (uploading == false) {
                        uploading = true;
                        // The last element stays in the list until its upload succeeds, so a
                        // failed problem is retried on the next tick before any other.
                        final TaskProblem problem = taskProblems.get(taskProblems.size() - 1);
                        int failedNum = 0;
                        final List<FileInfo> fileInfos = new ArrayList<>(8);
                        try {
                            List<TaskProblemFile> files = TaskProblemFileDB.getInstance().queryTaskProblemFiles(problem.id);
                            if (files != null && !files.isEmpty()) {
                                for (TaskProblemFile file : files) {
                                    if (file.isUploaded == false) {
                                        boolean exist = new File(file.filePath).exists();
                                        if (exist) {
                                            String result = uploadFileAndWait(file);
                                            LogUtil.logProcess("UploadTaskProblemTask  uploadFile  " + file + "   result:" + result);
                                            if (result == null || result.isEmpty()) {
                                                failedNum++;
                                            } else {
                                                file.uploadResult = result;
                                                file.isUploaded = true;
                                                TaskProblemFileDB.getInstance().update(file);
                                                fileInfos.add(file.getFileInfo());
                                            }
                                        } else {
                                            // A record whose file is missing on disk is deleted
                                            // and not counted as a failure, so the problem is sent
                                            // without that file.
                                            TaskProblemFileDB.getInstance().deleteById(file.id);
                                        }
                                    } else {
                                        // Files uploaded in an earlier attempt are not sent again;
                                        // their stored info is reused, so a retry uploads only the
                                        // files still pending.
                                        fileInfos.add(file.getFileInfo());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LogUtil.logProcess("UploadTaskProblemTask  uploadFile  failedNum=" + failedNum);

                        // Example: of three files, two upload and one returns empty. failedNum is
                        // 1, the problem is not sent, and the next tick retries only the third
                        // file.
                        if (failedNum == 0) {
                            problem.parseAddress(new Result<String>() {
                                @Override
                                public void onResult(String address) {
                                    LogUtil.logProcess("UploadTaskProblemTask  uploadTaskProblem  " + problem);
                                    // An empty info list is passed as null.
                                    dataUploadImpl.uploadTaskProblem(problem, fileInfos.isEmpty() ? null : fileInfos, new UploadCallback<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean result) {
                                            LogUtil.logProcess("UploadTaskProblemTask  uploadTaskProblem  success");
                                            try {
                                                problem.isUploaded = true;
                                                TaskProblemDB.getInstance().update(problem);
                                                taskProblems.remove(problem);
                                                fillData();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            uploading = false;
                                        }

                                        @Override
                                        public void onFailed(@Nullable String reason) {
                                            uploading = false;
                                            LogUtil.logProcess("UploadTaskProblemTask  uploadTaskProblem  fail");
                                        }
                                    });
                                }
                            });
                        } else {
                            // Reset at once so the same problem is retried after the sleep.
                            uploading = false;
                        }
                    }

                    try {
                        Thread.sleep((TrackManager.getInstance().isRecording() ? 10 : 5) * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            taskProblemTask = null;
            LogUtil.logProcess("UploadTaskProblemTask  end");
        }

        /**
         * Returns null on failure or interruption. The caller treats null or empty as a failed
         * upload. The latch also holds a callback that fires before the wait begins.
         */
        private String uploadFileAndWait(TaskProblemFile taskProblemFile) {
            final AtomicReference<String> result = new AtomicReference<>();
            final CountDownLatch done = new CountDownLatch(1);
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    dataUploadImpl.uploadFile(taskProblemFile.filePath, taskProblemFile.fileType, new UploadCallback<String>() {
                        @Override
                        public void onSuccess(String uploadResult) {
                            result.set(uploadResult);
                            done.countDown();
                        }

                        @Override
                        public void onFailed(@Nullable String reason) {
                            done.countDown();
                        }
                    });
                }
            });

            try {
                // The wait has no timeout, so uploadFile must call one of its callbacks. The latch
                // count of 1 lets the first callback release the wait.
                done.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return result.get();
        }


        private void fillData() {
            if (taskProblems == null || taskProblems.isEmpty()) {
                // Loads at most 5 problems, and only once the current list is empty.
                taskProblems = TaskProblemDB.getInstance().queryUnUploadedProblems(5);
                LogUtil.logProcess("UploadTaskProblemTask  fillData  count=" + (taskProblems == null ? 0 : taskProblems.size()));
            }
        }
    }


}
