/*
 * Opens the track database at the path SqliteUtil gives for track.db, at schema version 4, and
 * creates the tables for tracks, track points, task problems and problem files. It hands out one
 * cached ORMLite DAO per table, which the TrackDB, TrackPointDB, TaskProblemDB and
 * TaskProblemFileDB singletons take when they are first built. onUpgradeOneVersion adds one column
 * for each target version 2, 3 and 4.
 */
package com.evrorel.track.db;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.evrorel.track.model.TaskProblem;
import com.evrorel.track.model.TaskProblemFile;
import com.evrorel.track.model.Track;
import com.evrorel.track.model.TrackPoint;
import com.evrorel.util.ContextHolder;
import com.evrorel.util.OrmOpenHelper;
import com.evrorel.util.SqliteUtil;

import java.sql.SQLException;

public class TrackOpenHelper extends OrmOpenHelper {

  /**
   * Every getInstance call takes the class lock before checking, so only one helper is ever
   * created.
   */
  public static volatile TrackOpenHelper instance;
  public Dao<Track, Integer> trackDao = null;
  public Dao<TrackPoint, Integer> trackPointDao = null;
  public Dao<TaskProblem, Integer> taskProblemDao = null;
  public Dao<TaskProblemFile, Integer> taskProblemFileDao = null;

  public TrackOpenHelper() {
    // Raising this version number needs a matching branch in onUpgradeOneVersion for the new step.
    super(ContextHolder.getContext(), getDbPath(), 4);
  }

  public static String getDbPath() {
    return SqliteUtil.getDbPath("track.db");
  }

  public static TrackOpenHelper getInstance() {
    synchronized (TrackOpenHelper.class) {
      if (instance == null) {
        instance = new TrackOpenHelper();
      }
    }
    return instance;
  }

  @Override
  public void createTables(SQLiteDatabase database, ConnectionSource connectionSource)
      throws SQLException {
    // createTableIfNotExists leaves tables that already exist untouched, so this can run on a
    // populated database without losing rows.
    TableUtils.createTableIfNotExists(connectionSource, Track.class);
    TableUtils.createTableIfNotExists(connectionSource, TrackPoint.class);
    TableUtils.createTableIfNotExists(connectionSource, TaskProblem.class);
    TableUtils.createTableIfNotExists(connectionSource, TaskProblemFile.class);
  }

  @Override
  public void dropTables(SQLiteDatabase database) throws SQLException {
    // The dropped names are the plain class names, the same names the ALTER statements below use.
    database.execSQL("DROP TABLE IF EXISTS Track");
    database.execSQL("DROP TABLE IF EXISTS TrackPoint");
    database.execSQL("DROP TABLE IF EXISTS TaskProblem");
    database.execSQL("DROP TABLE IF EXISTS TaskProblemFile");
  }

  /**
   * Each DAO getter caches its DAO after the first success. On SQLException it prints the error
   * and returns null, and the next call tries again.
   */
  public Dao<TaskProblem, Integer> getTaskProblemDao() {
    if (taskProblemDao == null) {
      try {
        taskProblemDao = getDao(TaskProblem.class);
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
    return taskProblemDao;
  }

  public Dao<TaskProblemFile, Integer> getTaskProblemFileDao() {
    if (taskProblemFileDao == null) {
      try {
        taskProblemFileDao = getDao(TaskProblemFile.class);
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
    return taskProblemFileDao;
  }

  public Dao<Track, Integer> getTrackDao() {
    if (trackDao == null) {
      try {
        trackDao = getDao(Track.class);
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
    return trackDao;
  }

  public Dao<TrackPoint, Integer> getTrackPointDao() {
    if (trackPointDao == null) {
      try {
        trackPointDao = getDao(TrackPoint.class);
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
    return trackPointDao;
  }

  @Override
  public void onUpgradeOneVersion(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource,
      int nextVersion) throws SQLException {
    // nextVersion is the version being reached. Step 2 adds otherInfo to TaskProblem, step 3 adds
    // trackPointNumUploaded to Track, and step 4 adds otherInfo to TaskProblemFile.
    if (nextVersion == 2) {
      try {
        StringBuilder sql = new StringBuilder();
        sql.append("ALTER TABLE TaskProblem ADD COLUMN otherInfo VARCHAR");
        sqLiteDatabase.execSQL(sql.toString());
      } catch (Exception e) {
        // A failing ALTER, such as one for a column that already exists, is printed and swallowed
        // so the upgrade carries on.
        e.printStackTrace();
      }
    } else if (nextVersion == 3) {
      try {
        StringBuilder sql = new StringBuilder();
        // Existing tracks start at 0, a value that updateTrackPointNumUploaded can only raise.
        sql.append("ALTER TABLE Track ADD COLUMN trackPointNumUploaded INTERGER default 0");
        sqLiteDatabase.execSQL(sql.toString());
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (nextVersion == 4) {
      try {
        StringBuilder sql = new StringBuilder();
        sql.append("ALTER TABLE TaskProblemFile ADD COLUMN otherInfo VARCHAR");
        sqLiteDatabase.execSQL(sql.toString());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
