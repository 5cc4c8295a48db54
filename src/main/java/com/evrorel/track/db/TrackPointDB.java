/*
 * Stores the points of a track through the helper's cached ORMLite DAO. Each successful insert,
 * single or batch, posts EventTrackPointOnCreate with the new points and then calls
 * DataUploadManager.uploadTrackPoints. queryUnUploadedPoints reads points by their isUploaded flag
 * in id order, and updateUploadStatus sets that flag. Failures are printed and return null or 0.
 */
package com.evrorel.track.db;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.evrorel.DataUploadManager;
import com.evrorel.events.EventTrackPointOnCreate;
import com.evrorel.track.model.TrackPoint;
import com.evrorel.util.EventUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description : 轨迹点
 */
public class TrackPointDB {

  /**
   * Double-checked singleton; volatile stops the unlocked read from seeing a partly built
   * instance.
   */
  public static volatile TrackPointDB instance;
  public Dao<TrackPoint, Integer> trackPointDao = TrackOpenHelper.getInstance().getTrackPointDao();

  public static TrackPointDB getInstance() {
    if (null == instance) {
      synchronized (TrackPointDB.class) {
        if (null == instance) {
          instance = new TrackPointDB();
        }
      }
    }
    return instance;
  }

  /**
   * Sets the track id on the point, inserts it and reads the generated id back. Returns the same
   * object, or null when no row was inserted or the insert threw.
   */
  public TrackPoint create(int trackId, TrackPoint trackPoint) {
    trackPoint.trackId = trackId;
    try {
      int rows = trackPointDao.create(trackPoint);
      if (rows > 0) {
        trackPoint.id = trackPointDao.extractId(trackPoint);
        // The event takes a list, so the single point is wrapped in a one-element list.
        List<TrackPoint> trackPoints = new ArrayList<TrackPoint>(1);
        trackPoints.add(trackPoint);
        EventUtil.post(new EventTrackPointOnCreate(trackId, trackPoints));
        // The upload request follows the event on every successful insert.
        DataUploadManager.getInstance().uploadTrackPoints();
        return trackPoint;
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Assigns the track id to every point, then inserts them all in one DAO call. Returns the DAO's
   * row count, or 0 on error. When the count is 0, no event or upload is triggered.
   */
  public int createSome(int trackId, List<TrackPoint> trackPoints) {
    for (TrackPoint point : trackPoints) {
      point.trackId = trackId;
    }
    try {
      int rows = trackPointDao.create(trackPoints);
      if (rows > 0) {
        EventUtil.post(new EventTrackPointOnCreate(trackId, trackPoints));
        DataUploadManager.getInstance().uploadTrackPoints();
      }
      return rows;
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * Called by TrackDB.deleteATrack. Returns the number of rows removed.
   */
  public int deleteByTrackId(int trackId) {
    DeleteBuilder<TrackPoint, Integer> deleteBuilder = trackPointDao.deleteBuilder();
    Where<TrackPoint, Integer> where = deleteBuilder.where();
    try {
      where.eq("trackId", trackId);
      return deleteBuilder.delete();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return 0;
  }

  @Nullable
  public TrackPoint queryLastPoint(int trackId) {
    QueryBuilder<TrackPoint, Integer> queryBuilder = trackPointDao.queryBuilder();
    try {
      queryBuilder.where().eq("trackId", trackId);
      queryBuilder.orderBy("id", false);
      return queryBuilder.queryForFirst();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return null;
  }

  @Nullable
  public List<TrackPoint> queryTrackPoints(int trackId) {
    QueryBuilder<TrackPoint, Integer> queryBuilder = trackPointDao.queryBuilder();
    try {
      queryBuilder.where().eq("trackId", trackId);
      queryBuilder.orderBy("id", true);
      return queryBuilder.query();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Filters on the point's own taskId column, oldest first.
   */
  @Nullable
  public List<TrackPoint> queryTrackPointsByTaskId(String taskId) {
    QueryBuilder<TrackPoint, Integer> queryBuilder = trackPointDao.queryBuilder();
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
   * For example, limit 100 with 250 pending points returns the points with the 100 lowest ids.
   */
  @Nullable
  public List<TrackPoint> queryUnUploadedPoints(long limit) {
    QueryBuilder<TrackPoint, Integer> queryBuilder = trackPointDao.queryBuilder();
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
   * Collects the ids of the given points and sets isUploaded on those rows in one UPDATE with an
   * id IN list. No other column is written and the passed objects are not changed.
   */
  public int updateUploadStatus(List<TrackPoint> trackPoints) {
    List<Integer> trackPointIds = new ArrayList<>(trackPoints.size());
    for (TrackPoint trackPoint : trackPoints) {
      trackPointIds.add(trackPoint.id);
    }
    UpdateBuilder<TrackPoint, Integer> updateBuilder = trackPointDao.updateBuilder();
    try {
      Where<TrackPoint, Integer> where = updateBuilder.where();
      where.in("id", trackPointIds);
      updateBuilder.updateColumnValue("isUploaded", true);
      return updateBuilder.update();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return 0;
  }
}
