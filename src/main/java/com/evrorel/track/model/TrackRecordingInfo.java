/*
 * Turns incoming location fixes into stored points of the track being recorded, and keeps the
 * loaded points and the highest speed so far. onNewLocation queues each fix on a single-thread
 * executor, so filtering and recording run one at a time in arrival order. Imprecise fixes, a weak
 * first fix and fast far jumps are dropped; a fix with a sudden altitude change is held until the
 * next fix decides whether to average it. Stored points go through TrackPointDB, and the track's
 * count, point times and distance are updated and saved through TrackDB after each one.
 */
package com.evrorel.track.model;

import com.evrorel.locate.LocateManager;
import com.evrorel.locate.model.EvrorelLocation;
import com.evrorel.map.util.LogUtil;
import com.evrorel.track.TrackManager;
import com.evrorel.track.db.TrackDB;
import com.evrorel.track.db.TrackPointDB;
import com.evrorel.track.service.TrackRecordService;
import com.evrorel.util.AltitudeUtil;
import com.evrorel.util.LocationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 正在录制的轨迹信息，负责过滤并记录轨迹点
 */

public class TrackRecordingInfo {
    /**
     * This same Track object is changed as points are stored, and its totals are copied to the
     * database each time.
     */
    public Track track;
    /**
     * getTrackPoints returns this same list, which the executor thread appends to.
     */
    public List<TrackPoint> trackPoints = new ArrayList<>();
    /**
     * Starts at the highest speed among loaded points, only grows, and feeds the jump filter.
     */
    public float maxSpeed = 0;
    /**
     * Compared with absolute altitude differences; a change larger than this marks a possible
     * spike.
     */
    public final int MaybeAltitudeAbnormalThreshold = 40;

    public TrackRecordingInfo(Track track) {
        this.track = track;
        // Resuming a track reloads its stored points, so the last one becomes the distance and
        // altitude reference; with none, the first new fix is stored without the jump and altitude
        // checks.
        List<TrackPoint> points = TrackPointDB.getInstance().queryTrackPoints(track.id);
        if (points != null && !points.isEmpty()) {
            lastRecordLocation = points.get(points.size() - 1);
            lastChangeAltitude = lastRecordLocation;
            maxSpeed = points.get(0).speed;
            trackPoints.addAll(points);
            for (TrackPoint oldPoint : points
                    ) {
                if (oldPoint.speed > maxSpeed) {
                    maxSpeed = oldPoint.speed;
                }
            }
        }
    }

    /*轨迹点记录的计算逻辑，使用单任务的线程池按照时间先后执行，避免乱序导致的结果错乱*/
    public ExecutorService recordService = Executors.newSingleThreadExecutor();

    public int getTrackId() {
        return track.id;
    }

    public List<TrackPoint> getTrackPoints() {
        return trackPoints;
    }

    public Track getTrack() {
        return track;
    }

    public TrackPoint lastRecordLocation = null;
    public TrackPoint lastChangeAltitude = null;
    public EvrorelLocation maybeAltitudeAbnormalLocation = null;

    /**
     * Returns at once; the fix is processed later on recordService, behind any fixes queued
     * earlier.
     */
    public void onNewLocation(final EvrorelLocation location) {
        recordService.submit(new Runnable() {
            @Override
            public void run() {
                onNewLocationIn(location);
            }
        });
    }

    /**
     * 在单任务线程池中按顺序过滤并记录新的定位点
     */
    private void onNewLocationIn(final EvrorelLocation newLocation) {
        // Every other accuracy level is dropped before any other check.
        if (newLocation.accuracyLevel != 2) {//只保存精确定位的点
            return;
        }
        //第一个点的精度不能太大
        if (getTrack().trackPointNum == 0 && newLocation.accuracy > 35 && LocateManager.getInstance().getSatelliteNum() < 6) {
            // A fix is dropped only when all three hold: no points yet, accuracy above 35 and
            // fewer than 6 satellites; for example accuracy 50 with 8 satellites is kept.
            LogUtil.logToFileWhenRecord("轨迹点过滤：第一个点，必须精度在35米内，或卫星数>=6");
            return;
        }
        //还没有记录过轨迹点时直接记录
        if (lastRecordLocation == null) {
            // With no reference point the speed and altitude checks cannot run, so the fix is
            // stored as it is.
            recordATrackPoint(newLocation);
            return;
        }
        //轨迹点合理的计算和过滤
        long timeDiff = newLocation.time - lastRecordLocation.time;
        //时间间隔在15秒内才判断速度
        if (timeDiff > 0 && getTrack().getTrackPointTotalTime() > 0 && getTrack().totalDistance > 1000 && timeDiff < 15 * 1000 && maxSpeed > 1) {
            //与上一个轨迹点比较，移动距离在0.5公里之内的不判断
            double distance = LocationUtil.getDistanceData(newLocation.getLatLng(), lastRecordLocation.getLatLng());
            // timeDiff is in milliseconds, so the speed below is distance per second.
            if (distance >= 500) {
                //计算这个点和上一个轨迹点之间的速度
                double speed = distance * 1000 / timeDiff;
                // The point is dropped only when it exceeds three times both the track's average
                // and its maximum speed.
                if (speed > (getTrack().totalDistance * 1000 / getTrack().getTrackPointTotalTime()) * 3 && speed > maxSpeed * 3) {
                    // Example: a track of 2000 over 400000 ms averages 5 per second; a 600 jump in
                    // 10000 ms gives 60, above 15 and, with maxSpeed 4, above 12, so the fix is
                    // dropped.
                    LogUtil.logToFileWhenRecord("轨迹点过滤：速度>最快速度的3倍");
                    //成立则认为是跳点，不要
                    return;
                }
            }
        }
        //进入详细的分析轨迹点是否合理的场景有俩
        //1.潜在海拔异常的轨迹点暂存点代表了这个可能突变的点，只有更多的点加入后才能决定是否和前后轨迹点比较。
        //2.当前轨迹点和上一个轨迹点发生海拔突变，等待后续轨迹点决策。
        if (maybeAltitudeAbnormalLocation != null) {
            //暂存点相对上一个轨迹点的海拔变化
            double changeAltitudeData = maybeAltitudeAbnormalLocation.altitude - lastRecordLocation.altitude;
            //暂存点相对当前点的海拔变化
            double changeToNewAltitude = maybeAltitudeAbnormalLocation.altitude - newLocation.altitude;
            // The sign test passes when the held fix is above both neighbours or below both; for
            // example held 200, previous 150 and new 140 give +50 and +60, and within 30000 ms the
            // held altitude becomes 145.
            if (Math.abs(changeToNewAltitude) > MaybeAltitudeAbnormalThreshold) {
                //暂存点比前后两个点都高或都低时认为是突变
                if ((changeAltitudeData > 0 ? 1 : -1) * (changeToNewAltitude > 0 ? 1 : -1) > 0) {
                    //30秒内才修正暂存点海拔，取前后两个点海拔的平均值
                    if ((newLocation.time - lastRecordLocation.time) < 30000) {
                        // This changes the held location object in place.
                        maybeAltitudeAbnormalLocation.altitude = (lastRecordLocation.altitude + newLocation.altitude) / 2;
                    }
                }
            }
            //先记录暂存的点，再记录当前点
            if (maybeAltitudeAbnormalLocation != null) {
                // The held fix goes first, since recordATrackPointToCurTrack drops any fix older
                // than the last stored point.
                recordATrackPoint(maybeAltitudeAbnormalLocation);
                maybeAltitudeAbnormalLocation = null;
            }
            recordATrackPoint(newLocation);
        } else if (Math.abs(newLocation.altitude - lastRecordLocation.altitude) > MaybeAltitudeAbnormalThreshold && (newLocation.time - lastRecordLocation.time) < 15000) {
            // A jump above the threshold within 15000 ms is held, not stored; over a longer gap it
            // is taken as real and stored at once.
            maybeAltitudeAbnormalLocation = newLocation;
            LogUtil.logToFileWhenRecord("海拔可能异常，暂不记录先缓存，等待下一个点");
        } else {
            recordATrackPoint(newLocation);
        }
    }


    /**
     * 轨迹业务逻辑判定过滤后进入细节计算
     */
    private void recordATrackPoint(EvrorelLocation newLocation) {
        // The point takes the recording track's current id and taskId.
        TrackPoint trackPoint = new TrackPoint(track.id, track.taskId, newLocation);
        try {
            recordATrackPointToCurTrack(trackPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当录制时记录，录制数据到当前的track中
     */
    private void recordATrackPointToCurTrack(TrackPoint newPoint) {
        // Fixes are discarded while TrackManager is not recording points, or when LocationUtil
        // rejects the coordinates.
        if (!TrackManager.getInstance().isRecordingPoints() || !LocationUtil.isValidLatLng(newPoint.latitude, newPoint.longitude)) {
            return;
        }
        if (null != lastRecordLocation) {
            //如果时间早于上个轨迹点将不再记录这个点
            if (newPoint.time < lastRecordLocation.time) {
                return;
            }
            //如果经纬度和上个轨迹点相同，将不再记录这个点
            if (lastRecordLocation.latitude == newPoint.latitude && lastRecordLocation.longitude == newPoint.longitude) {
                return;
            }
        }
        //时间无效时使用当前时间
        if (newPoint.time < 0) {
            // A negative time reaches here only when there is no previous point, because the check
            // above drops earlier times.
            newPoint.time = System.currentTimeMillis();
        }
        //更新最大速度
        if (newPoint.speed > maxSpeed) {
            maxSpeed = newPoint.speed;
        }

        // Only a non-null result updates memory and statistics, so a failed insert leaves the
        // count, distance and references unchanged.
        TrackPoint point = TrackPointDB.getInstance().create(track.id, newPoint);
        if (point != null) {
            trackPoints.add(point);
            // The count is the list size, so it includes points loaded in the constructor.
            track.trackPointNum = trackPoints.size();
            // 0 means unset, so only the first stored point sets it.
            if (track.firstPointTime == 0) {
                track.firstPointTime = newPoint.time;
            }
            track.lastPointTime = newPoint.time;
            //更新轨迹记录总数据
            if (null != lastRecordLocation) {
                //不考虑航向，只计算直线距离
                track.totalDistance += LocationUtil.getDistanceData(lastRecordLocation.getLatLng(), newPoint.getLatLng());
                if (lastChangeAltitude != null) {
                    // Measured against lastChangeAltitude, the last point whose climb was counted,
                    // not always the previous point.
                    double[] altitudeResults = AltitudeUtil.countAltitude(lastRecordLocation.altitude, lastRecordLocation.time, newPoint.latitude, newPoint.longitude, newPoint.altitude, newPoint.time, lastChangeAltitude.latitude, lastChangeAltitude.longitude, lastChangeAltitude.altitude);
                    //为正代表有爬升，则计算跨越的距离
                    if (altitudeResults[0] > 0) {
                        track.totalDistance += altitudeResults[0];
                        lastChangeAltitude = newPoint;
                    } else if (altitudeResults[0] == -1) {
                        //如果当前海拔误差过大，变化了要同步
                        lastChangeAltitude.altitude = newPoint.altitude;
                    }
                }
            }
            // Written after each stored point, so the saved row keeps up with the in-memory
            // totals.
            TrackDB.getInstance().updateStatisticsInfo(track.id, track.trackPointNum, track.firstPointTime, track.lastPointTime, track.totalDistance);
            // The stored point, with its generated id, becomes the reference for the next fix;
            // the first point of a new track is also the first altitude reference.
            lastRecordLocation = point;
            if (lastChangeAltitude == null) {
                lastChangeAltitude = point;
            }
            TrackRecordService.startTrackRecordService();
        }
    }
}
