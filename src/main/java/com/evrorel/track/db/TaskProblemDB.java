/*
 * Persists task problems through the ORMLite DAO cached in the TrackOpenHelper singleton, with
 * insert, delete by task or by track, id-ordered queries and updates. Every method catches
 * SQLException, prints it and returns null or 0, so to callers a failure looks the same as an
 * empty result. Inserting a problem also posts its parseAddress call through HandlerUtil, and
 * updateAddress rewrites just the address column of one row.
 */
package com.evrorel.track.db;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.evrorel.track.model.TaskProblem;
import com.evrorel.util.HandlerUtil;

import java.sql.SQLException;
import java.util.List;

public class TaskProblemDB {

  /**
   * Lazily created with double-checked locking. The field is volatile so the unlocked null check
   * never sees a half-built object.
   */
  public static volatile TaskProblemDB instance;
  public Dao<TaskProblem, Integer> taskProblemDao = TrackOpenHelper.getInstance()
      .getTaskProblemDao();

  public static TaskProblemDB getInstance() {
    if (null == instance) {
      synchronized (TaskProblemDB.class) {
        if (null == instance) {
          instance = new TaskProblemDB();
        }
      }
    }
    return instance;
  }

  @Nullable
  public TaskProblem create(int trackId, TaskProblem taskProblem) {
    // The owning track id is written onto the caller's object before insert. That same object, not
    // a copy, is what gets returned.
    taskProblem.trackId = trackId;
    try {
      int rows = taskProblemDao.create(taskProblem);
      if (rows > 0) {
        // The generated key is read back onto the object so later updates and parseAddress refer
        // to the stored row.
        taskProblem.id = taskProblemDao.extractId(taskProblem);

        // Posted rather than run inline, so create returns before parseAddress runs.
        HandlerUtil.post(new Runnable() {
          @Override
          public void run() {
            taskProblem.parseAddress(null);
          }
        });

        return taskProblem;
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    // Reached when the insert changed no row or threw.
    return null;
  }

  /**
   * Removes every problem whose taskId column equals the argument and returns the count. A result
   * of 0 means either no match or a failed delete.
   */
  public int deleteByTaskId(String taskId) {
    DeleteBuilder<TaskProblem, Integer> deleteBuilder = taskProblemDao.deleteBuilder();
    Where<TaskProblem, Integer> where = deleteBuilder.where();
    try {
      where.eq("taskId", taskId);
      return deleteBuilder.delete();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * Called by TrackDB.deleteATrack when a track is removed. The return value is the number of rows
   * deleted.
   */
  public int deleteByTrackId(int trackId) {
    DeleteBuilder<TaskProblem, Integer> deleteBuilder = taskProblemDao.deleteBuilder();
    Where<TaskProblem, Integer> where = deleteBuilder.where();
    try {
      where.eq("trackId", trackId);
      return deleteBuilder.delete();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return 0;
  }

  @Nullable
  public List<TaskProblem> queryTaskProblems(int trackId) {
    QueryBuilder<TaskProblem, Integer> queryBuilder = taskProblemDao.queryBuilder();
    try {
      queryBuilder.where().eq("trackId", trackId);
      // Ascending id returns problems in the order they were inserted.
      queryBuilder.orderBy("id", true);
      return queryBuilder.query();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return null;
  }

  @Nullable
  public List<TaskProblem> queryTaskProblemsByTaskId(String taskId) {
    QueryBuilder<TaskProblem, Integer> queryBuilder = taskProblemDao.queryBuilder();
    try {
      queryBuilder.where().eq("taskId", taskId);
      queryBuilder.orderBy("id", true);
      return queryBuilder.query();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Returns at most limit problems not yet flagged uploaded, lowest id first. For example, with
   * limit 20 and 50 pending rows, ids are taken from the 20 lowest.
   */
  @Nullable
  public List<TaskProblem> queryUnUploadedProblems(long limit) {
    QueryBuilder<TaskProblem, Integer> queryBuilder = taskProblemDao.queryBuilder();
    try {
      queryBuilder.where().eq("isUploaded", false);
      queryBuilder.orderBy("id", true);
      queryBuilder.limit(limit);
      return queryBuilder.query();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Writes every column of the object, matched by its id. Returns the rows changed, which is also
   * 0 on error.
   */
  public int update(TaskProblem taskProblem) {
    int row = 0;
    try {
      row = taskProblemDao.update(taskProblem);
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return row;
  }

  /**
   * Changes only the address column of the row with this id and leaves its other columns as
   * stored.
   */
  public int updateAddress(int id, String address) {
    UpdateBuilder<TaskProblem, Integer> updateBuilder = taskProblemDao.updateBuilder();
    try {
      Where<TaskProblem, Integer> where = updateBuilder.where();
      where.eq("id", id);
      updateBuilder.updateColumnValue("address", address);
      return updateBuilder.update();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return 0;
  }
}
