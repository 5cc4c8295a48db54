/*
 * Downloads the map tiles of one offline task into an MBTiles file on a fixed pool of six threads.
 * start queues InitRunnable, which opens the writer and fills pendingTiles. It takes either the
 * unfinished tiles stored for the task, or, for a new task with no file, the tiles computed from
 * its zooms and polygon, and then calls dispatchOrFinish. Each DownloadRunner fetches one tile,
 * writes it under lock and reports to aTileDownSucceeded or aTileDownFailed. Its finally block
 * then frees the slot and dispatches more tiles. The task ends in allTilesDone once no unfinished
 * tile is left, or in stopWithMessage or stop. Each ending shuts the pool down and closes the
 * writer, and the task object guards status and count changes.
 */
package com.evrorel.map.offline.tile;

import com.evrorel.events.EventOfflineMapFileChanged;
import com.evrorel.map.mbtiles.MBTilesWriter;
import com.evrorel.map.model.TileAttribute;
import com.evrorel.map.offline.tile.db.OfflineTask;
import com.evrorel.map.offline.tile.db.OfflineTaskDB;
import com.evrorel.map.offline.tile.db.OfflineTaskTile;
import com.evrorel.map.offline.tile.db.OfflineTaskTileDB;
import com.evrorel.map.util.LogUtil;
import com.evrorel.util.ActivityLifecycleListener;
import com.evrorel.util.ContextHolder;
import com.evrorel.util.EventUtil;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.IOUtils;

/**
 * Offline download manager for a task.
 */
public class OfflineDownloader {
    private static final int maxThreadCount = 6;
    /**
     * Guards every addTile and every close of mbtilesWriter, so the writer is never closed while a
     * write is in progress.
     */
    public final Object lock = new Object();
    /**
     * Guarded by its own monitor. Finished tiles are not removed at once but pruned later by the
     * dispatch and completion checks.
     */
    public final ArrayList<OfflineTaskTile> pendingTiles = new ArrayList<>();
    /**
     * Tiles that already have a DownloadRunner queued or running. Membership keeps a second runner
     * from being queued for the same tile.
     */
    public final Set<OfflineTaskTile> runningTiles = Collections.synchronizedSet(new HashSet<OfflineTaskTile>());
    public final ExecutorService executor;
    public OfflineTask task;//offline download task
    public MBTilesWriter mbtilesWriter;
    public AtomicBoolean stopped = new AtomicBoolean(false);//whether it's stoped
    /**
     * Counts failures since the last success. aTileDownSucceeded resets it to 0.
     */
    public volatile int failedCount = 0;
    /**
     * Count and progress at the last database save, used to throttle saves in aTileDownSucceeded.
     */
    public int lastSavedTileNum = 0;
    public float lastSavedProgress = 0;

    /**
     * Construct offline download manager for a task.
     *
     * @param task the offline task.
     */
    public OfflineDownloader(OfflineTask task) {
        this.task = task;
        // InitRunnable and every DownloadRunner share this pool. Once it is shut down, further
        // execute calls are rejected.
        executor = Executors.newFixedThreadPool(maxThreadCount);
    }

    public boolean isStoped() {
        return stopped.get();
    }

    /**
     * Becomes true after allTilesDone or stopWithMessage as well, because both shut the pool down
     * without setting stopped.
     */
    public boolean isStopedOrShutdown() {
        return stopped.get() || executor.isShutdown();
    }

    /**
     * Start downloading
     */
    public void start() {
        // Initialisation runs on a pool thread, so the file and database work stays off the
        // caller's thread.
        executor.execute(new InitRunnable());
        LogUtil.w("OfflineDownloadManager", "start  " + this);
    }

    /**
     * Stop downloading
     */
    public void stop() {
        // A second call returns at once.
        if (stopped.get()) return;

        LogUtil.w("OfflineDownloadManager", "stop   " + this);
        stopped.set(true);
        // Interrupts running workers and drops queued runners.
        executor.shutdownNow();

        synchronized (lock) {
            if (mbtilesWriter != null) {
                mbtilesWriter.close();
                mbtilesWriter = null;
            }
        }

        OfflineManager.getInstance().removeDownloader(task);
    }

    public class InitRunnable implements Runnable {

        private InitRunnable() {
        }

        @Override
        public void run() {
            // Runs only when the app's package name equals a fixed value. Otherwise the task is
            // marked failed with a message.
            if (!ContextHolder.getContext().getPackageName().equals("com.zenlemex.xcapp")) {
                stopWithMessage("未授权应用");
                return;
            }
            // Checked before the writer is built, so it shows whether the file existed before this
            // run.
            boolean fileExisted = new File(task.getMbtileFilePath()).exists();
            try {
                mbtilesWriter = new MBTilesWriter(new File(task.getMbtileFilePath()));
            } catch (Exception e) {
                e.printStackTrace();
                stopWithMessage("存储路径异常: " + e.getMessage());
                return;
            }

            // Stored tile records mean a resumed task. Finished tiles are only counted, and
            // unfinished ones are queued again.
            List<OfflineTaskTile> storedTiles = OfflineTaskTileDB.getInstance().queryByTaskId(task.id);
            if (!storedTiles.isEmpty()) {
                int doneCount = 0;
                synchronized (pendingTiles) {
                    for (OfflineTaskTile tile : storedTiles) {
                        if (tile.success) {
                            doneCount++;
                        } else {
                            pendingTiles.add(tile);
                        }
                    }
                }
                // Only raises the count. For example, 120 stored successes against a saved 100
                // sets and saves 120, while 90 would leave 100.
                if (doneCount > task.downloadedTileNum) {
                    task.downloadedTileNum = doneCount;
                    OfflineTaskDB.getInstance().updateDownloadedTileNum(task.id, task.downloadedTileNum);
                }
            } else if (!fileExisted) {
                // Computed only for a new task with no file. If records are empty but the file
                // exists, nothing is queued and dispatchOrFinish goes straight to allTilesDone.
                List<OfflineTaskTile> expected = OfflineUtil.getExpectedOfflineTiles(task.getDownZooms(), task.getTileAttribute().getTileSize(), task.getTileAttribute().coordinateCorrectType, task.getPolygonPoints());
                if (expected != null) {
                    synchronized (pendingTiles) {
                        pendingTiles.addAll(expected);
                    }
                }
                task.downloadedTileNum = 0;
                // Becomes 0 when no tiles could be computed.
                task.totalTileNum = pendingTiles.size();
                OfflineTaskDB.getInstance().updateDownloadedTileNum(task.id, task.downloadedTileNum);
            }

            dispatchOrFinish();
        }
    }

    /**
     * Marks the task finished, closes the writer, removes the downloader, notifies the user,
     * deletes the per-tile records and announces the changed file.
     */
    private void allTilesDone() {

        LogUtil.d("OfflineDownloadManager", "allTilesDone  ");

        synchronized (task) {
            // Two workers can finish the last tiles together; only the first one goes on.
            if (task.downStatus == OfflineTask.OfflineStatusFinished) return;
            task.downStatus = OfflineTask.OfflineStatusFinished;
            OfflineTaskDB.getInstance().update(task);
        }

        // Stops any other workers before the writer they write to is closed below.
        executor.shutdownNow();
        synchronized (lock) {
            if (mbtilesWriter != null) {
                mbtilesWriter.close();
                mbtilesWriter = null;
            }
        }

        // stop has already removed the downloader when stopped is set.
        if (!isStoped()) {
            OfflineManager.getInstance().removeDownloader(task);
        }

        ActivityLifecycleListener.toast("离线地图“" + task.name + "”下载完成");

        // Once the records are deleted, a later init of this task finds none and goes by whether
        // the file exists.
        OfflineTaskTileDB.getInstance().deleteByOfflineTaskId(task.id);
        EventUtil.post(new EventOfflineMapFileChanged(task.tileAttributeName));
    }

    /**
     * Refills only when fewer than 10 tiles are running, then queues until 20 are. For example, 8
     * running and 50 pending queues 12 more. The six threads run them while the rest wait in the
     * pool's queue.
     */
    private void dispatchDownloads() {
        if (runningTiles.size() < 10 && !pendingTiles.isEmpty() && !isStopedOrShutdown()) {
            synchronized (pendingTiles) {

                Iterator<OfflineTaskTile> iterator = pendingTiles.iterator();
                while (iterator.hasNext() && runningTiles.size() < 20 && !isStopedOrShutdown()) {
                    OfflineTaskTile tile = iterator.next();
                    if (tile.success) {
                        iterator.remove();
                    } else if (!runningTiles.contains(tile)) {
                        try {
                            // Rejected after shutdown. The tile then stays out of runningTiles.
                            executor.execute(new DownloadRunner(tile));
                            runningTiles.add(tile);
                        } catch (Exception e) {
                            LogUtil.e("OfflineDownloadManager", e.toString());
                        }
                    }
                }
            }
        }
    }

    private void dispatchOrFinish() {
        // Prunes finished tiles first, so a list holding only finished tiles counts as done.
        if (hasNoPendingTiles()) {
            allTilesDone();
        } else {
            dispatchDownloads();
        }
    }

    private boolean hasNoPendingTiles() {
        synchronized (pendingTiles) {
            Iterator<OfflineTaskTile> iterator = pendingTiles.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().success) iterator.remove();
            }
            return pendingTiles.isEmpty();
        }
    }

    /**
     * Eleven failures without a success between them stop the whole task. A failed tile keeps
     * success false and stays in pendingTiles, so dispatchDownloads in the runner's finally block
     * queues it again.
     */
    private void aTileDownFailed(OfflineTaskTile tile) {
        failedCount++;

        if (failedCount > 10) {
            stopWithMessage("");
        } else {
            LogUtil.d("OfflineDownloadManager", "aTileDownFailed  " + tile.toString());

            if (!isStopedOrShutdown() && !runningTiles.contains(tile)) {
                try {
                    executor.execute(new DownloadRunner(tile));
                    runningTiles.add(tile);
                } catch (Exception e) {
                    LogUtil.e("OfflineDownloadManager", e.toString());
                }
            }
        }
    }

    private void aTileDownSucceeded(OfflineTaskTile tile) {

        LogUtil.d("OfflineDownloadManager", "aTileDone  " + tile.toString());
        // Any success clears the run of failures.
        failedCount = 0;
        // The tile is marked done under the task's lock, so allTilesDone, which takes that lock,
        // saves a count that holds every tile it saw done.
        synchronized (task) {
            tile.success = true;
            // Only tiles with a positive id are written back to the tile table.
            if (tile.id > 0) {
                OfflineTaskTileDB.getInstance().update(tile);
            }
            task.downloadedTileNum++;
            float progress = task.getDownloadProgress();
            // Throttles database writes. A save happens when more than 20 tiles have finished
            // since the last save, or progress rose by at least 1.
            if (task.downloadedTileNum - lastSavedTileNum > 20 || progress - lastSavedProgress >= 1) {
                OfflineTaskDB.getInstance().updateDownloadedTileNum(task.id, task.downloadedTileNum);
                lastSavedTileNum = task.downloadedTileNum;
                lastSavedProgress = progress;
            }
        }
        // Checked after every success, so the worker that finishes the last tile ends the task.
        if (hasNoPendingTiles()) {
            allTilesDone();
        }
    }

    /**
     * Marks the task failed and releases the pool and writer the same way allTilesDone does.
     */
    private void stopWithMessage(String msg) {
        synchronized (task) {
            task.downStatus = OfflineTask.OfflineStatusFailed;
            OfflineTaskDB.getInstance().update(task);
        }

        executor.shutdownNow();
        synchronized (lock) {
            if (mbtilesWriter != null) {
                mbtilesWriter.close();
                mbtilesWriter = null;
            }
        }

        if (!isStoped()) {
            OfflineManager.getInstance().removeDownloader(task);
        }

        ActivityLifecycleListener.toast(msg);
        // The change event is sent only when the file already holds some tiles.
        if (task.downloadedTileNum > 0) {
            EventUtil.post(new EventOfflineMapFileChanged(task.tileAttributeName));
        }
    }

    /**
     * Downloads and stores one tile. It runs on a pool thread, and its finally block always hands
     * control back to dispatching.
     */
    public class DownloadRunner implements Runnable {
        public OfflineTaskTile tile;

        public DownloadRunner(OfflineTaskTile tile) {
            this.tile = tile;
        }

        @Override
        public void run() {
            try {
                downloadTile();
            } finally {
                // Runs even when downloadTile throws. The tile leaves runningTiles and can be
                // queued again.
                runningTiles.remove(tile);
                dispatchDownloads();
            }
        }

        private void downloadTile() {
            // Under the same package check as InitRunnable, each tile fails here. After eleven
            // such failures the task stops.
            if (!ContextHolder.getContext().getPackageName().equals("com.zenlemex.xcapp")) {
                aTileDownFailed(tile);
                return;
            }

            // Returns without counting a failure, because the task is already ending.
            if (isStopedOrShutdown()) return;

            TileAttribute tileAttribute = task.getTileAttribute();
            if (tileAttribute == null) {
                aTileDownFailed(tile);
                return;
            }

            // The writer is null once the task has ended or init failed.
            if (mbtilesWriter == null) {
                aTileDownFailed(tile);
                return;
            }

            long startTime = System.currentTimeMillis();
            List<String> urls = tileAttribute.getTileURLStrings(tile.getMapTile());
            byte[] bytes = null;

            try {
                // Only the first URL in the list is fetched. The timeouts free a worker from a
                // stalled server, which shutdownNow's interrupt cannot.
                URLConnection connection = new URL(urls.get(0)).openConnection();
                connection.setConnectTimeout(5 * 1000);
                connection.setReadTimeout(5 * 1000);
                bytes = IOUtils.toByteArray(connection);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Data that arrives after shutdown is discarded rather than written to a closed
            // writer. An empty body counts as a failure.
            if (bytes == null || bytes.length <= 0 || isStopedOrShutdown()) {
                aTileDownFailed(tile);
            } else {
                try {
                    // The writer is shared by all pool threads, so addTile calls are serialized,
                    // and it is closed under the same lock.
                    synchronized (lock) {
                        mbtilesWriter.addTile(bytes, tile.zoomLevel, tile.x, tile.y);
                    }
                    aTileDownSucceeded(tile);
                } catch (Exception e) {
                    // A write error counts as a failure, so one that persists stops the task.
                    LogUtil.e(e);
                    aTileDownFailed(tile);
                }
            }
            // The time is logged on every outcome, measured from before the URL lookup.
            LogUtil.d("OfflineDownloadManager", "tile download time = " + (System.currentTimeMillis() - startTime) + ",  " + tile.toString());

        }
    }
}
