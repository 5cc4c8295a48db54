/*
 * Runs offline tile downloads as one shared queue. Added or resumed tasks are saved through
 * OfflineTaskDB and their ids go into pendingTaskIds. startPendingDownloads then moves ids into
 * downloaders, keeping at most maxDownloads OfflineDownloader objects running. Pausing and
 * deleting drop a task from both collections and stop its downloader, while removeDownloader frees
 * a slot and refills it from the queue. Each collection is guarded by its own monitor, and code
 * that holds both takes pendingTaskIds first.
 */
package com.evrorel.map.offline.tile;

import com.evrorel.events.EventOfflineTaskDowningStatusChanged;
import com.evrorel.map.offline.tile.db.OfflineTask;
import com.evrorel.map.offline.tile.db.OfflineTaskDB;
import com.evrorel.map.offline.tile.db.OfflineTaskTile;
import com.evrorel.map.offline.tile.db.OfflineTaskTileDB;
import com.evrorel.util.EventUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

// 单例
public class OfflineManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built manager.
     */
    public static volatile OfflineManager instance = null;

    public final int maxDownloads = 2;
    /**
     * Task ids waiting for a free slot, guarded by its own monitor; being a HashSet, it drops
     * duplicate ids and yields them in hash order, not insertion order.
     */
    public final Set<Integer> pendingTaskIds = new HashSet<>();
    /**
     * Running downloaders keyed by task id, guarded by synchronizing on the map itself.
     */
    public HashMap<Integer, OfflineDownloader> downloaders = new HashMap<>();

    public OfflineManager() {
    }

    public static OfflineManager getInstance() {
        if (instance == null) {
            synchronized (OfflineManager.class) {
                if (instance == null) {
                    instance = new OfflineManager();
                }
            }
        }
        return instance;
    }

    /**
     * Saves the task as waiting with its tile count, then stores its tiles and queues it; if
     * create returns null nothing is stored or queued, but waiting tasks are still started.
     */
    public void addTask(OfflineTask task, List<OfflineTaskTile> tileList) {
        task.downStatus = OfflineTask.OfflineStatusWaiting;
        task.totalTileNum = tileList.size();
        OfflineTask result = OfflineTaskDB.getInstance().create(task);
        if (null != result) {
            for (OfflineTaskTile tile : tileList) {
                // Tiles can be linked only after create, because the id comes from the stored
                // task.
                tile.taskId = result.id;
            }
            OfflineTaskTileDB.getInstance().createSome(tileList);
            synchronized (pendingTaskIds) {
                pendingTaskIds.add(result.id);
            }
        }
        startPendingDownloads();

    }

    public void deleteTask(OfflineTask task) {
        OfflineTaskDB.getInstance().deleteTask(task);
        synchronized (pendingTaskIds) {
            pendingTaskIds.remove(task.id);
        }
        OfflineDownloader downloader;
        synchronized (downloaders) {
            downloader = downloaders.remove(task.id);
        }
        // Stopped outside the lock: stop() ends in startPendingDownloads, which takes the queue's
        // lock before this one.
        if (downloader != null) {
            downloader.stop();
        }
        EventUtil.post(new EventOfflineTaskDowningStatusChanged(task));

    }

    /**
     * False for a null task or for one with no registered downloader.
     */
    public boolean isDowningAndNotStoped(OfflineTask task) {
        OfflineDownloader downloader = null;
        if (task != null) {
            synchronized (downloaders) {
                downloader = downloaders.get(task.id);
            }
        }
        return downloader != null && !downloader.isStoped();
    }

    public void pauseAll() {
        OfflineTaskDB.getInstance().pauseAllTasks();
        synchronized (pendingTaskIds) {
            pendingTaskIds.clear();
        }
        synchronized (downloaders) {
            // Keys are copied so the loop never iterates the live key set while stop() runs; the
            // queue was emptied first, so no freed slot is refilled.
            for (Integer item : new ArrayList<>(downloaders.keySet())) {
                downloaders.get(item).stop();
            }
            downloaders.clear();
        }
        EventUtil.post(new EventOfflineTaskDowningStatusChanged(null));
    }

    public void pauseTask(OfflineTask task) {
        task.downStatus = OfflineTask.OfflineStatusPaused;
        OfflineTaskDB.getInstance().updateDownloadOfflineStatus(task.id, task.downStatus);
        synchronized (pendingTaskIds) {
            pendingTaskIds.remove(task.id);
        }
        OfflineDownloader downloader;
        synchronized (downloaders) {
            downloader = downloaders.remove(task.id);
        }
        // Stopped outside the lock: stop() ends in startPendingDownloads, which takes the queue's
        // lock before this one.
        if (downloader != null) {
            downloader.stop();
        }
        EventUtil.post(new EventOfflineTaskDowningStatusChanged(task));
    }

    // 从等待队列中取出任务开始下载，同时下载的任务数不超过 maxDownloads
    private void startPendingDownloads() {
        // Quick exit when every slot is busy or nothing waits; the loop below rechecks the slot
        // count after each start.
        if (downloaders.size() >= maxDownloads || pendingTaskIds.isEmpty()) return;

        synchronized (pendingTaskIds) {
            Iterator<Integer> it = pendingTaskIds.iterator();
            while (it.hasNext() && downloaders.size() < maxDownloads) {
                Integer taskId = it.next();
                // The id leaves the queue before the lookup, so a task no longer in the database
                // is dropped rather than retried.
                it.remove();

                OfflineTask task = OfflineTaskDB.getInstance().queryById(taskId);
                if (task == null) continue;

                synchronized (downloaders) {
                    // Keeps one downloader per task id even if the id was queued while it was
                    // already running.
                    if (!downloaders.containsKey(taskId)) {
                        OfflineDownloader downloader = new OfflineDownloader(task);
                        downloaders.put(taskId, downloader);
                        downloader.start();
                    }
                }
                // Posted for every dequeued task found in the database, whether or not it was
                // started here.
                EventUtil.post(new EventOfflineTaskDowningStatusChanged(task));
            }
        }
    }

    /**
     * Frees the task's slot and posts its status, then fills free slots from the queue.
     */
    public void removeDownloader(OfflineTask task) {
        synchronized (downloaders) {
            downloaders.remove(task.id);
        }
        EventUtil.post(new EventOfflineTaskDowningStatusChanged(task));

        // A finished task is taken out of the queue so the refill below does not start it
        // again.
        if (task.downStatus == OfflineTask.OfflineStatusFinished) {
            synchronized (pendingTaskIds) {
                if (!pendingTaskIds.isEmpty()) {
                    if (pendingTaskIds.contains(task.id)) {
                        pendingTaskIds.remove(task.id);
                    }
                }
            }
        }

        startPendingDownloads();
    }

    public void resumeAllTask() {
        List<OfflineTask> items = OfflineTaskDB.getInstance().queryNeedAutoDownload();
        if (!items.isEmpty()) {
            synchronized (pendingTaskIds) {
                for (OfflineTask task : items) {
                    synchronized (downloaders) {
                        // Tasks that are already running are not queued again, so they cannot get
                        // a second downloader later.
                        if (!downloaders.containsKey(task.id)) {
                            pendingTaskIds.add(task.id);
                        }
                    }
                }
            }
        }
        startPendingDownloads();
    }

    /**
     * Marks the task waiting, saves that, and queues it; it starts at once only if a slot is free.
     */
    public void resumeTask(OfflineTask task) {
        task.downStatus = OfflineTask.OfflineStatusWaiting;
        OfflineTaskDB.getInstance().updateDownloadOfflineStatus(task.id, task.downStatus);
        synchronized (pendingTaskIds) {
            pendingTaskIds.add(task.id);
        }
        startPendingDownloads();
    }
}
