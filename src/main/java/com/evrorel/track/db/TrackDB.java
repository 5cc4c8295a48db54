/*
 * Manages track rows through the helper's cached ORMLite DAO and posts EventUtil events when a
 * track is created, updated, deleted or changes record status. Deleting a track also clears its
 * points, problems and problem files, plus the track's own files. Queries return the newest track,
 * the newest unfinished one, or finished tracks from the last four weeks that still need upload.
 * The column-level updates (statistics, steps, uploaded count, stopTrack) write straight to the
 * table and post no event; update and updateTrackRecordStatus do post one.
 */
package com.evrorel.track.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.evrorel.EvrorelConstants;
import com.evrorel.events.EventTrackOnCreate;
import com.evrorel.events.EventTrackOnDelete;
import com.evrorel.events.EventTrackOnUpdate;
import com.evrorel.events.EventTrackRecordStatusChanged;
import com.evrorel.step.StepManager;
import com.evrorel.track.model.Track;
import com.evrorel.track.model.TrackRecordStatus;
import com.evrorel.util.EventUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TrackDB {

  public static volatile TrackDB instance;
  public Dao<Track, Integer> trackDao = TrackOpenHelper.getInstance().getTrackDao();

  public static TrackDB getInstance() {
    if (null == instance) {
      synchronized (TrackDB.class) {
        if (null == instance) {
          instance = new TrackDB();
        }
      }
    }
    return instance;
  }

  @Nullable
  public Track createOrUpdate(Track track) {
    try {
      Dao.CreateOrUpdateStatus status = trackDao.createOrUpdate(track);
      if (status.getNumLinesChanged() > 0) {
        if (status.isCreated()) {
          track.id = trackDao.extractId(track);
          EventUtil.post(new EventTrackOnCreate(track));
        } else {
          EventUtil.post(new EventTrackOnUpdate(track));
        }
        return track;
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Ids of 0 or below are rejected without touching the database.
   */
  public boolean deleteATrack(int trackId) {
    if (trackId > 0) {
      try {
        // Read before deleting because deleteAllFiles needs the loaded object after its row is
        // gone.
        Track track = queryById(trackId);
        int rows = trackDao.deleteById(trackId);
        if (rows > 0) {
          // Child rows go only after the track row delete succeeded. Their counts are ignored, so
          // the method still returns true if a child delete removes nothing.
          TrackPointDB.getInstance().deleteByTrackId(trackId);
          TaskProblemDB.getInstance().deleteByTrackId(trackId);
          TaskProblemFileDB.getInstance().deleteByTrackId(trackId);
          if (track != null) {
            track.deleteAllFiles();
          }
          // The event carries only the id, since the row no longer exists.
          EventUtil.post(new EventTrackOnDelete(trackId));
          return true;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return false;
  }

  @Nullable
  public Track queryById(int trackId) {
    try {
      return trackDao.queryForId(trackId);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 根据taskId查找本地记录
   */
  @Nullable
  public List<Track> queryByTaskId(String taskId) {
    QueryBuilder<Track, Integer> queryBuilder = trackDao.queryBuilder();
    Where<Track, Integer> where = queryBuilder.where();
    try {
      where.eq("taskId", taskId);
      // Oldest local record first. Null means the query threw.
      queryBuilder.orderBy("id", true);
      queryBuilder.setWhere(where);
      return queryBuilder.query();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return null;
  }

  @Nullable
  public Track queryLastTrack() {
    QueryBuilder<Track, Integer> queryBuilder = trackDao.queryBuilder();
    try {
      // Highest id counts as the latest track, whatever its status.
      queryBuilder.orderBy("id", false);
      return queryBuilder.queryForFirst();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return null;
  }

  @NonNull
  public List<Track> queryNeedUpload() {
    // Always returns a list, empty on error, so callers never get null here.
    List<Track> list = new ArrayList<>();
    QueryBuilder<Track, Integer> queryBuilder = trackDao.queryBuilder();
    Where<Track, Integer> where = queryBuilder.where();
    // SQL keeps finished tracks whose endTime is at or after now minus 4 × Time1week_ms.
    // Track.isNeedUpload then filters the rest in memory, so a finished track that ended before
    // the cutoff is never returned, even if not uploaded.
    try {
      where.eq("trackRecordStatus", TrackRecordStatus.Finish);
      where.and();
      where.ge("endTime", System.currentTimeMillis() - 4L * EvrorelConstants.Time1week_ms);
      queryBuilder.setWhere(where);
      List<Track> tracks = queryBuilder.query();
      if (tracks != null && !tracks.isEmpty()) {
        for (Track track : tracks) {
          if (track.isNeedUpload()) {
            list.add(track);
          }
        }
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return list;
  }

  /**
   * Returns the highest-id track whose status is anything but Finish. Null means every track is
   * finished or the query failed.
   */
  @Nullable
  public Track queryUnFinishedTrack() {
    QueryBuilder<Track, Integer> queryBuilder = trackDao.queryBuilder();
    Where<Track, Integer> where = queryBuilder.where();
    try {
      where.ne("trackRecordStatus", TrackRecordStatus.Finish);
      queryBuilder.orderBy("id", false);
      queryBuilder.setWhere(where);
      return queryBuilder.queryForFirst();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Closes all unfinished tracks in one statement, giving each the same end time and StepManager's
   * current step total. Returns how many rows changed.
   */
  public int stopTrack() {
    long endTime = System.currentTimeMillis();
    UpdateBuilder<Track, Integer> updateBuilder = trackDao.updateBuilder();
    try {
      Where<Track, Integer> where = updateBuilder.where();
      where.ne("trackRecordStatus", TrackRecordStatus.Finish);
      updateBuilder.updateColumnValue("trackRecordStatus", TrackRecordStatus.Finish);
      updateBuilder.updateColumnValue("endTime", endTime);

      updateBuilder.updateColumnValue("stepEndCount",
          StepManager.getInstance().getTotalStep());
      return updateBuilder.update();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * Full-row write. The update event is posted only when a row actually changed.
   */
  public boolean update(Track track) {
    try {
      boolean isUpdated = trackDao.update(track) > 0;
      if (isUpdated) {
        EventUtil.post(new EventTrackOnUpdate(track));
      }
      return isUpdated;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Overwrites the four summary columns of one track without reading it first. Returns true only
   * if the id matched a row.
   */
  public boolean updateStatisticsInfo(int trackId, int trackPointNum,
      long firstPointTime, long lastPointTime, double totalDistance) {
    UpdateBuilder<Track, Integer> updateBuilder = trackDao.updateBuilder();
    Where<Track, Integer> where = updateBuilder.where();
    try {
      where.eq("id", trackId);
      updateBuilder.updateColumnValue("trackPointNum", trackPointNum);
      updateBuilder.updateColumnValue("firstPointTime", firstPointTime);
      updateBuilder.updateColumnValue("lastPointTime", lastPointTime);
      updateBuilder.updateColumnValue("totalDistance", totalDistance);
      return updateBuilder.update() > 0;
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Sets both step counters of one track directly. No event is posted.
   */
  public boolean updateStep(int trackId, int stepBeginCount, int stepEndCount) {
    UpdateBuilder<Track, Integer> updateBuilder = trackDao.updateBuilder();
    Where<Track, Integer> where = updateBuilder.where();
    try {
      where.eq("id", trackId);
      updateBuilder.updateColumnValue("stepBeginCount", stepBeginCount);
      updateBuilder.updateColumnValue("stepEndCount", stepEndCount);
      return updateBuilder.update() > 0;
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Only moves the count upward; a lower count changes nothing and returns false.
   */
  public boolean updateTrackPointNumUploaded(int trackId, int trackPointNumUploaded) {
    UpdateBuilder<Track, Integer> updateBuilder = trackDao.updateBuilder();
    Where<Track, Integer> where = updateBuilder.where();
    try {
      where.eq("id", trackId);
      where.and();
      where.lt("trackPointNumUploaded", trackPointNumUploaded);
      // For example, if 50 is stored, passing 60 writes 60 and returns true, while passing 50 or
      // 40 matches no row and returns false.
      updateBuilder.updateColumnValue("trackPointNumUploaded", trackPointNumUploaded);
      return updateBuilder.update() > 0;
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Loads the row, changes only its status and saves it through update. A successful change
   * therefore posts EventTrackOnUpdate followed by EventTrackRecordStatusChanged. An unknown id or
   * a failed read returns false.
   */
  public boolean updateTrackRecordStatus(int trackId, @TrackRecordStatus int trackRecordStatus) {
    Track track = null;
    try {
      track = trackDao.queryForId(trackId);
    } catch (SQLException e) {
      e.printStackTrace();
    }
    if (track != null) {
      track.trackRecordStatus = trackRecordStatus;
      boolean update = update(track);
      if (update) {
        EventUtil.post(new EventTrackRecordStatusChanged(
            trackId, trackRecordStatus));
      }
      return update;
    }
    return false;
  }
}
