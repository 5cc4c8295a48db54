/*
 * Singleton data-access layer for offline tasks, wrapping the task DAO taken from the shared map
 * database helper. Writes post a create, update or delete event through EventUtil once the
 * database change has gone through, so listeners see the new state. List queries order by id
 * descending, so the newest tasks come first. Methods catch their own exceptions, print them and
 * fall back to null, an empty list or 0. Deleting a task also removes its tile rows through
 * OfflineTaskTileDB and its mbtiles file.
 */
package com.evrorel.map.offline.tile.db;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.evrorel.events.EventOfflineTaskOnCreate;
import com.evrorel.events.EventOfflineTaskOnDelete;
import com.evrorel.events.EventOfflineTaskOnUpdate;
import com.evrorel.util.EventUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class OfflineTaskDB {

    public static volatile OfflineTaskDB instance;
    /**
     * Taken from the map database helper when the singleton is first built and kept for its
     * lifetime.
     */
    public Dao<OfflineTask, Integer> dao = MapOpenHelper.getInstance().getOfflineTaskDao();

    public static OfflineTaskDB getInstance() {
        // Locks on every call so only one instance is created even under concurrent first use.
        synchronized (OfflineTaskDB.class){
            if (instance == null) {
                instance = new OfflineTaskDB();
            }
        }
        return instance;
    }

    @Nullable
    public OfflineTask create(OfflineTask task) {
        try {
            if (dao.create(task) > 0) {
                // extractId reads back the generated key ORMLite placed in the object; a
                // non-positive id makes create return null without posting an event.
                task.id = dao.extractId(task);
                if (task.id > 0) {
                    EventUtil.post(new EventOfflineTaskOnCreate(task));
                    return task;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void deleteTask(OfflineTask task) {
        try {
            // Order matters: the task row goes first, then its tile rows, then the file. A failure
            // at any step skips the rest, including the delete event.
            dao.deleteById(task.id);
            OfflineTaskTileDB.getInstance().deleteByOfflineTaskId(task.id);
            task.deleteAllFile();
            EventUtil.post(new EventOfflineTaskOnDelete(task));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseAllTasks() {
        try {
            UpdateBuilder<OfflineTask, Integer> updateBuilder = dao.updateBuilder();
            // Only Downing and Waiting rows become Paused; Finished, Failed and already-Paused
            // rows are untouched.
            updateBuilder.where().eq(OfflineTask.FieldDownStatus, OfflineTask.OfflineStatusDowning).or().eq(OfflineTask.FieldDownStatus, OfflineTask.OfflineStatusWaiting);
            updateBuilder.updateColumnValue(OfflineTask.FieldDownStatus, OfflineTask.OfflineStatusPaused);
            updateBuilder.update();
            // The event carries null because several rows may have changed at once, so listeners
            // get no single task from it.
            EventUtil.post(new EventOfflineTaskOnUpdate(null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public OfflineTask queryById(int id) {
        try {
            return dao.queryForId(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<OfflineTask> queryByTileAttributeName(String tileAttributeName) {
        List<OfflineTask> list = new ArrayList<>();
        QueryBuilder<OfflineTask, Integer> builder = dao.queryBuilder();
        try {
            builder.where().eq(OfflineTask.FieldTileAttributeName, tileAttributeName);
            // false means descending, so the most recently created task comes first.
            builder.orderBy(OfflineTask.FieldId, false);
            list = builder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<OfflineTask> queryDownFinished(@Nullable String tileAttributeName) {
        List<OfflineTask> list = new ArrayList<>();
        QueryBuilder<OfflineTask, Integer> builder = dao.queryBuilder();
        try {
            Where<OfflineTask, Integer> where = builder.where();
            where.eq(OfflineTask.FieldDownStatus, OfflineTask.OfflineStatusFinished);
            // A null or empty name drops the source filter and returns finished tasks for every
            // source.
            if (!TextUtils.isEmpty(tileAttributeName)) {
                where.and();
                where.eq(OfflineTask.FieldTileAttributeName, tileAttributeName);
            }
            builder.orderBy(OfflineTask.FieldId, false);
            list = builder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<OfflineTask> queryFailed() {
        List<OfflineTask> list = new ArrayList<>();
        QueryBuilder<OfflineTask, Integer> builder = dao.queryBuilder();
        try {
            Where<OfflineTask, Integer> where = builder.where();
            where.eq(OfflineTask.FieldDownStatus, OfflineTask.OfflineStatusFailed);
            builder.orderBy(OfflineTask.FieldId, false);
            list = builder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Nullable
    public OfflineTask queryForName(String name) {
        try {
            // Names are not declared unique, so only the first row the query returns is used.
            List<OfflineTask> tasks = dao.queryForEq(OfflineTask.FieldName, name);
            if (tasks != null && tasks.size() > 0) {
                return tasks.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<OfflineTask> queryNeedAutoDownload() {
        List<OfflineTask> list = new ArrayList<>();
        QueryBuilder<OfflineTask, Integer> builder = dao.queryBuilder();
        try {
            List<Integer> statuses = new ArrayList<>();
            // Paused, Finished and Failed tasks are excluded; pauseAllTasks moves every task out
            // of this set.
            statuses.add(OfflineTask.OfflineStatusWaiting);
            statuses.add(OfflineTask.OfflineStatusDowning);
            Where<OfflineTask, Integer> where = builder.where();
            where.in(OfflineTask.FieldDownStatus, statuses);
            builder.orderBy(OfflineTask.FieldId, false);
            list = builder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<OfflineTask> queryPaused() {
        List<OfflineTask> list = new ArrayList<>();
        QueryBuilder<OfflineTask, Integer> builder = dao.queryBuilder();
        try {
            Where<OfflineTask, Integer> where = builder.where();
            where.eq(OfflineTask.FieldDownStatus, OfflineTask.OfflineStatusPaused);
            builder.orderBy(OfflineTask.FieldId, false);
            list = builder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Nullable
    public OfflineTask update(OfflineTask task) {
        try {
            // Writes every column from the given object, so any outdated field in it overwrites
            // the stored value. The event is posted only when a row changed.
            if (dao.update(task) > 0) {
                EventUtil.post(new EventOfflineTaskOnUpdate(task));
                return task;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int updateDownloadOfflineStatus(int taskId, @OfflineTask.OfflineStatus int downStatus) {
        try {
            UpdateBuilder<OfflineTask, Integer> updateBuilder = dao.updateBuilder();
            // Writes only the status column, then reloads the row so the event carries the full
            // stored task rather than a partial one.
            updateBuilder.where().eq(OfflineTask.FieldId, taskId);
            updateBuilder.updateColumnValue(OfflineTask.FieldDownStatus, downStatus);
            if (updateBuilder.update() > 0) {
                OfflineTask task = queryById(taskId);
                EventUtil.post(new EventOfflineTaskOnUpdate(task));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int updateDownloadedTileNum(int taskId, int downloadedTileNum) {
        try {
            UpdateBuilder<OfflineTask, Integer> updateBuilder = dao.updateBuilder();
            // Same pattern as the status update, but for the downloaded count. Each successful
            // call costs one extra read to build the event.
            updateBuilder.where().eq(OfflineTask.FieldId, taskId);
            updateBuilder.updateColumnValue(OfflineTask.FieldDownloadedTileNum, downloadedTileNum);
            if (updateBuilder.update() > 0) {
                OfflineTask task = queryById(taskId);
                EventUtil.post(new EventOfflineTaskOnUpdate(task));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
