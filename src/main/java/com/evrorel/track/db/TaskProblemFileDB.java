/*
 * Stores files attached to task problems through the helper's cached ORMLite DAO, linking each
 * file to its problem by taskProblemId. It supports insert, deletion by id, by problem or by
 * track, an id-ordered query per problem, and a full-row update. Errors are printed and turned
 * into null or 0, which callers cannot tell apart from no match.
 */
package com.evrorel.track.db;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.evrorel.track.model.TaskProblemFile;

import java.sql.SQLException;
import java.util.List;

public class TaskProblemFileDB {

  /**
   * Double-checked singleton; volatile keeps the unlocked read from seeing a partly constructed
   * object.
   */
  public static volatile TaskProblemFileDB instance;
  public Dao<TaskProblemFile, Integer> taskProblemFileDao = TrackOpenHelper.getInstance()
      .getTaskProblemFileDao();

  public static TaskProblemFileDB getInstance() {
    if (null == instance) {
      synchronized (TaskProblemFileDB.class) {
        if (null == instance) {
          instance = new TaskProblemFileDB();
        }
      }
    }
    return instance;
  }

  @Nullable
  public TaskProblemFile create(int taskProblemId, TaskProblemFile taskProblemFile) {
    // The parent problem id is set on the passed object before insert. The same object, with its
    // generated id read back, is returned.
    taskProblemFile.taskProblemId = taskProblemId;
    try {
      int rows = taskProblemFileDao.create(taskProblemFile);
      if (rows > 0) {
        taskProblemFile.id = taskProblemFileDao.extractId(taskProblemFile);
        return taskProblemFile;
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Returns 1 when a row with this id existed, and 0 when it did not or the delete threw.
   */
  public int deleteById(int id) {
    try {
      return taskProblemFileDao.deleteById(id);
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return 0;
  }

  public int deleteByTaskProblemId(int taskProblemId) {
    DeleteBuilder<TaskProblemFile, Integer> deleteBuilder = taskProblemFileDao.deleteBuilder();
    Where<TaskProblemFile, Integer> where = deleteBuilder.where();
    try {
      where.eq("taskProblemId", taskProblemId);
      return deleteBuilder.delete();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * Matches the file table's own trackId column. TrackDB.deleteATrack calls this as part of
   * removing a track.
   */
  public int deleteByTrackId(int trackId) {
    DeleteBuilder<TaskProblemFile, Integer> deleteBuilder = taskProblemFileDao.deleteBuilder();
    Where<TaskProblemFile, Integer> where = deleteBuilder.where();
    try {
      where.eq("trackId", trackId);
      return deleteBuilder.delete();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return 0;
  }

  @Nullable
  public List<TaskProblemFile> queryTaskProblemFiles(int taskProblemId) {
    QueryBuilder<TaskProblemFile, Integer> queryBuilder = taskProblemFileDao.queryBuilder();
    try {
      // Ascending id returns a problem's files in the order they were added.
      queryBuilder.where().eq("taskProblemId", taskProblemId);
      queryBuilder.orderBy("id", true);
      return queryBuilder.query();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Writes every column of the file row matched by its id. Returns 0 when nothing matched or on
   * error.
   */
  public int update(TaskProblemFile taskProblemFile) {
    int row = 0;
    try {
      row = taskProblemFileDao.update(taskProblemFile);
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return row;
  }
}
