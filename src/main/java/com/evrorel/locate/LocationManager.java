/*
 * Filters incoming Android location fixes and sorts each one into up to three tiers: a usable
 * point, an accuracy-accepted point and a track-record point. onNewLocation hands a fix to
 * processLocation, which drops mock, invalid, out-of-order and repeated fixes and stores the rest
 * as lastLocation. It then asks classifyLocations which tiers the fix reaches and keeps the latest
 * point of each tier in a field. The record point is the reference for the next fix's distance,
 * speed and altitude checks. Running speed and altitude averages and an outlier counter carry over
 * between calls, and each processed fix also hands the sign-in check to executeInterval.
 */
package com.evrorel.locate;

import android.location.Location;
import android.os.Bundle;

import com.evrorel.DataUploadManager;
import com.evrorel.EvrorelConfiger;
import com.evrorel.locate.model.EvrorelLocation;
import com.evrorel.map.util.LogUtil;
import com.evrorel.signin.SignInPoint;
import com.evrorel.util.ContextHolder;
import com.evrorel.util.DateUtil;
import com.evrorel.util.ExecuteInterval;
import com.evrorel.util.LocationUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationManager {
    /**
     * Created lazily by getInstance; volatile so other threads see the new instance.
     */
    public static volatile LocationManager instance = null;

    // 纠偏后的定位点
    public Location accurateLocation;
    // 精度纠偏的定位点
    public Location accuracyLocation;
    // 记录点
    public Location mRecordLocation;
    /**
     * Set for every fix that survives processLocation's early filters, even one classifyLocations
     * later rejects; used for repeat detection and by signInChecker.
     */
    public Location lastLocation;

    /**
     * Second tier: GPS fixes need accuracy within 100 m, other providers within 200 m; passing
     * fills slot 1.
     */
    public static boolean isAccuracyAcceptable(Location location, boolean isGps) {
        if (isGps) {
            return location.getAccuracy() <= 100;
        } else {
            return location.getAccuracy() <= 200;
        }
    }

    /**
     * Time of the last recorded point, in the fix's own time base; compared against recordGap.
     */
    public long lastRecordTime;
    /**
     * Running means over recorded points; an averageAltitude of exactly 0 counts as no average
     * yet.
     */
    public double averageSpeed = 0, averageAltitude = 0;
    public int speedSampleCount = 0, altitudeSampleCount = 0;

    /**
     * Takes the class lock on every call, not only on first creation.
     */
    public static LocationManager getInstance() {
        synchronized (LocationManager.class) {
            if (instance == null) {
                instance = new LocationManager();
            }

            return instance;
        }
    }

    /**
     * With no record point, the next fix to pass the earlier stages gets distance and speed 0 and
     * is recorded without the distance or time gate, while a fix lacking altitude is rejected
     * instead of borrowing one.
     */
    public void clearRecordLocationHistory() {
        mRecordLocation = null;
    }

    /**
     * 获取最后一次纠偏后的定位点
     *
     * @return 最后一次纠偏后的定位点
     */
    public Location getAccurateLocation() {
        return accurateLocation;
    }

    /**
     * 当前位置经过判断录否符合轨迹记录标准
     */
    public static boolean isAccuracyUsable(Location location, boolean isFromGPS) {
        // Loosest tier: GPS up to 200 m, other providers up to 500 m.
        if (isFromGPS) {
            return location.getAccuracy() <= 200;
        } else {
            return location.getAccuracy() <= 500;
        }
    }

    /**
     * Counts consecutive fixes dropped as speed outliers; reset to 0 whenever a fix gets past the
     * speed check.
     */
    public int abnormalCount = 0;
    /**
     * 将新的定位点分类保存（纠偏点，精度纠偏点，记录点）
     */
    private Location[] classifyLocations(Location mCurrentLocation, boolean isFromGPS
            , Location postTransform, Location afterAccuracy, Location recordPoint) {
        // Slot 0 is the usable point, slot 1 the accuracy-accepted point, slot 2 the record point;
        // an early return leaves later slots null, so a null slot shows where the fix stopped.
        Location[] returnLocations = new Location[3];

        // 判断当前位置点精度是否满足最低要求
        if (accurateLocation != null) {
            // Skipped for the very first fix, so a first point of any accuracy fills slot 0.
            if (!isAccuracyUsable(mCurrentLocation, isFromGPS)) {
                return returnLocations;
            }
        }

        Bundle b = mCurrentLocation.getExtras();
        if (b == null) {
            b = new Bundle();
        }
        // Stamps the device clock; the same extras later carry the NotRecordReason.
        b.putLong("timeLocal", System.currentTimeMillis());
        mCurrentLocation.setExtras(b);

        returnLocations[0] = mCurrentLocation;

        // 精度纠偏
        if (!isAccuracyAcceptable(mCurrentLocation, isFromGPS)) {
            LogUtil.logToFileWhenRecord("位置不记录:精度(" + mCurrentLocation.getAccuracy() + "米)太大");
            b.putCharSequence("NotRecordReason", "位置不记录:精度(" + mCurrentLocation.getAccuracy() + "米)太大");
            mCurrentLocation.setExtras(b);
            return returnLocations;
        }
        returnLocations[1] = mCurrentLocation;

        // Android reports 0 accuracy when none is set, which passes the thresholds above, so such
        // a fix reaches slot 1 but stops here.
        if (!mCurrentLocation.hasAccuracy()) {
            LogUtil.logToFileWhenRecord("位置不记录:没有精度");
            b.putCharSequence("NotRecordReason", "位置不记录:没有精度");
            mCurrentLocation.setExtras(b);
            return returnLocations;
        }

        // Network fixes never become record points.
        if (!isFromGPS) {
            b.putCharSequence("NotRecordReason", "位置不记录:网络定位");
            mCurrentLocation.setExtras(b);
            return returnLocations;
        }

        // 精度太大的不适于轨迹记录
        if (!isAccurateEnough(mCurrentLocation)) {
            LogUtil.logToFileWhenRecord("位置不记录:精度(" + mCurrentLocation.getAccuracy() + "米)太大");
            b.putCharSequence("NotRecordReason", "位置不记录:精度(" + mCurrentLocation.getAccuracy() + "米)太大");
            mCurrentLocation.setExtras(b);
            return returnLocations;
        }

        // A fix without altitude borrows the record point's when it is under 50 m accurate and
        // less than 20 s newer; otherwise it is not recorded.
        if (!mCurrentLocation.hasAltitude()) {
            if (recordPoint != null) {// 如果有上一个点
                if (mCurrentLocation.hasAccuracy()
                        && mCurrentLocation.getAccuracy() < 50
                        && mCurrentLocation.getTime() - recordPoint.getTime() < 20 * 1000) {
                    mCurrentLocation.setAltitude(recordPoint.getAltitude());
                } else {
                    LogUtil.logToFileWhenRecord("位置不记录:没有海拔");
                    b.putCharSequence("NotRecordReason", "位置不记录:没有海拔");
                    mCurrentLocation.setExtras(b);
                    return returnLocations;
                }
            } else {
                LogUtil.logToFileWhenRecord("位置不记录:没有海拔");
                b.putCharSequence("NotRecordReason", "位置不记录:没有海拔");
                mCurrentLocation.setExtras(b);
                return returnLocations;
            }
        }
        // 海拔异常点过滤
        if (averageAltitude == 0) {
            // With no average yet, an altitude of exactly 0 is treated as missing.
            if (mCurrentLocation.getAltitude() == 0) {
                LogUtil.logToFileWhenRecord("位置不记录:没有海拔信息");
                b.putCharSequence("NotRecordReason", "位置不记录:没有海拔信息");
                mCurrentLocation.setExtras(b);
                return returnLocations;
            }
        } else {
            // Example: average 150 and altitude 400 differ by 250, above the 200 limit, so the fix
            // is dropped.
            if (Math.abs(mCurrentLocation.getAltitude() - averageAltitude) > 200) {
                LogUtil.logToFileWhenRecord("位置不记录:海拔(" + mCurrentLocation.getAltitude() + "米)异常");
                b.putCharSequence("NotRecordReason", "位置不记录:海拔(" + mCurrentLocation.getAltitude() + "米)异常");
                mCurrentLocation.setExtras(b);
                return returnLocations;
            }
        }

        // Both stay 0 without a record point, giving speed 0.
        double distance = 0, second = 0;
        if (recordPoint != null) {
            distance = LocationUtil.getDistanceData(recordPoint, mCurrentLocation);
        }
        if (recordPoint != null) {
            second = mCurrentLocation.getTime() - recordPoint.getTime();
        }

        // Example: a distance of 30 over 6000 ms gives 1000*30/6000 = 5 per second; a zero or
        // negative gap leaves speed 0.
        double speed = 0;
        if (second > 0) {
            // Time is in milliseconds, so this gives distance per second.
            speed = 1000 * distance / second;
        }
        // After more than 5 speed samples, a speed above 5 times the average is an outlier; up to
        // 3 in a row are dropped, and the 4th resets the average and count and continues.
        if (speedSampleCount > 5) {
            if (speed > averageSpeed * 5) {
                if (abnormalCount < 3) {
                    LogUtil.logToFileWhenRecord("位置不记录:异常点");
                    b.putCharSequence("NotRecordReason", "位置不记录:异常点");
                    mCurrentLocation.setExtras(b);
                    abnormalCount++;
                    return returnLocations;
                } else {
                    averageSpeed = 0;
                    speedSampleCount = 0;
                }
            }
        }
        abnormalCount = 0;

        // A non-positive configured minimum falls back to 10.
        int minrdistance = getMinRecordDistance();
        if (minrdistance <= 0)
            minrdistance = 10;
        boolean inceaseDistance = distance >= minrdistance;

        // 与上一个点距离小于最小记录距离时不保存记录点
        if (recordPoint != null && ((mCurrentLocation.getSpeed() != 0 || !(recordPoint.getSpeed() > 1)))
                && !(mCurrentLocation.getAccuracy() - recordPoint.getAccuracy() < -10) && !inceaseDistance) {
            // Reached when a record point exists, the fix is closer than the minimum and neither
            // exception holds: the device stopping (current speed 0 after a record speed above 1)
            // or accuracy improving by more than 10 m, e.g. 15 against 30 gives -15. The fix stays
            // out of slot 2 without an early return; a reason is stored only when the minimum
            // exceeds 20.
            if (minrdistance > 20) {
                LogUtil.logToFileWhenRecord("位置不记录:2点之间距离小于" + minrdistance + "米");
                b.putCharSequence("NotRecordReason", "位置不记录:2点之间距离小于" + minrdistance + "米");
                mCurrentLocation.setExtras(b);
            }
        } else {

            // The time gap, in milliseconds, applies only to fixes that moved far enough; fixes
            // let through by the stop or accuracy exceptions skip it.
            if (inceaseDistance && mCurrentLocation.getTime() - lastRecordTime < recordGap) {
                LogUtil.logToFileWhenRecord("位置不记录:时间间隔小于最小记录时间间隔" + recordGap / 1000 + "秒");
                b.putCharSequence("NotRecordReason", "位置不记录:时间间隔小于最小记录时间间隔" + recordGap / 1000 + "秒");
                mCurrentLocation.setExtras(b);
                return returnLocations;
            }
            lastRecordTime = mCurrentLocation.getTime();
            returnLocations[2] = mCurrentLocation;

            // Zero altitudes are kept out of the average.
            if (mCurrentLocation.getAltitude() != 0) {
                if(altitudeSampleCount < 20) {
                    // This is a plain mean for the first 20 samples, then a weighting of 1/21 for
                    // each new value.
                    averageAltitude = (averageAltitude * altitudeSampleCount + mCurrentLocation.getAltitude()) / (altitudeSampleCount + 1);
                }
                else{
                    // Example: average 100 after 20 samples and a new altitude of 121 gives
                    // (2000+121)/21 = 101.
                    averageAltitude = (averageAltitude * 20 + mCurrentLocation.getAltitude()) / 21;
                }
                altitudeSampleCount++;
            }

            // Speed samples count only when both points are within 15 m accuracy, using the same
            // mean-then-1/21 weighting as altitude.
            if (recordPoint != null && recordPoint.getAccuracy() <= 15 && mCurrentLocation.getAccuracy() <= 15) {
                if(speedSampleCount < 20){
                    averageSpeed = (averageSpeed * speedSampleCount + speed) / (speedSampleCount + 1);
                }
                else{
                    averageSpeed = (averageSpeed * 20 + speed) / 21;
                }
                speedSampleCount++;
            }
        }

        return returnLocations;
    }


    /**
     * 位置是否可以用于记录轨迹
     */
    public static boolean isAccurateEnough(Location location) {
        // Applies the configured limit regardless of provider; within classifyLocations only GPS
        // fixes reach it.
        return location.getAccuracy() <= EvrorelConfiger.TrackRecordAccuracy;
    }

    /**
     * Runs only under one specific app package name and needs lastLocation accurate to under 100
     * m; lastLocation may be a fix that classifyLocations rejected.
     */
    public Runnable signInChecker = new Runnable() {
        @Override
        public void run() {
            // 只有指定应用才签到
            if (!ContextHolder.getContext().getPackageName().equals("com.zenlemex.xcapp"))
                return;

            Location loc = getLastLocation();
            if (loc != null && loc.getAccuracy() < 100) {
                if(DataUploadManager.getInstance().getDataUploadImpl() != null) {
                    List<SignInPoint> locations = DataUploadManager.getInstance().getDataUploadImpl().getSignInPoints();
                    if (locations == null || locations.isEmpty()) {
                        return;
                    }

                    // Iterates a copy of the returned list; every point within its range is
                    // reported, so several can fire for one fix.
                    List<SignInPoint> tempLocations = new ArrayList<SignInPoint>(locations.size());
                    tempLocations.addAll(locations);
                    for (SignInPoint signInPoint : tempLocations) {
                        double distance = LocationUtil.getDistanceData(loc.getLatitude(), loc.getLongitude(), signInPoint.latitude, signInPoint.longitude);
                        if (distance <= signInPoint.range) {
                            DataUploadManager.getInstance().getDataUploadImpl().signInPointArrived(signInPoint, distance);
                        }
                    }
                }
            }
        }
    };

    private Location getLastLocation() {
        return lastLocation;
    }

    /**
     * All filtering and notification happen in processLocation.
     */
    public void onNewLocation(Location location) {
        processLocation(location);
    }

    /**
     * Taken from LocateManager when the singleton is built; setRecordGap replaces it.
     */
    public long recordGap = LocateManager.getInstance().getLocateFrequency();
    public ExecuteInterval executeInterval = new ExecuteInterval(3);

    /**
     * 轨迹记录的时间间隔
     * @param milliSeconds 毫秒数
     */
    public void setRecordGap(long milliSeconds) {
        this.recordGap = milliSeconds;
    }

    /**
     * 对位置处理，包括纠偏，记录点判断等
     * @param location 新的位置
     */
    private void processLocation(Location location){

        // isFromMockProvider exists from API 18, so mock fixes are only filtered there.
        if (android.os.Build.VERSION.SDK_INT >= 18) {
            if (location.isFromMockProvider())
                return;
        }

        if (!LocationUtil.isValidLocation(location)) {
            return;
        }


        // Missing or abnormal timestamps are replaced by the device clock so time differences
        // below stay meaningful.
        if (location.getTime() < 1 || DateUtil.isTimeAbnormal(location.getTime())) {
            location.setTime(System.currentTimeMillis());
        }

        boolean isFromGPS = "gps".equals(location.getProvider());
        if (!isFromGPS) {
            // Zeroed speed for non-GPS fixes feeds the stop exception in the distance gate.
            location.setSpeed(0.0f);
        }

        if (lastLocation != null) {
            boolean isProviderChange =
                    !(location.getProvider().equals(lastLocation.getProvider()));
            long locTimeDiff = location.getTime()-lastLocation.getTime();

            //是同一个Provider定位并且时间差为负数
            if (!isProviderChange && locTimeDiff<0 )
                return;

            if (lastLocation.getLatitude() == location.getLatitude() && lastLocation.getLongitude() == location.getLongitude()) {
                // Same coordinates within 5 s count as a repeat; a fix with an earlier time is
                // dropped only when the provider is unchanged.
                if (location.getTime()-lastLocation.getTime() <= 5000) {
                    return;
                }
            }
        }

        // Set before classification, so it tracks every fix that passes these filters.
        lastLocation = location;

        Location[] locations = classifyLocations(location, isFromGPS,
                accurateLocation, accuracyLocation, mRecordLocation);

        // Each tier field changes only when its slot is filled and otherwise keeps the previous
        // point.
        if (locations[0] != null) {
            accurateLocation = locations[0];
        }
        if (locations[1] != null) {
            accuracyLocation = locations[1];
        }
        if (locations[2] != null) {
            mRecordLocation = locations[2];
        }

        //通知监听者
        if (locations[0] != null) {
            EvrorelLocation tLocation = new EvrorelLocation(locations[0]);

            // Level 2 for a record point, 1 for an accuracy-accepted point; slot-0-only points
            // keep the model's default level.
            if (locations[2] != null)
                tLocation.accuracyLevel = 2;
            else if (locations[1] != null)
                tLocation.accuracyLevel = 1;

            LocateManager.getInstance().notifyNewLocation(tLocation);
        }


        // Handed to executeInterval for every fix that reaches this point, whether or not
        // listeners were notified.
        executeInterval.excute(signInChecker);
    }

    /**
     * 获取记录点的距离下限
     *
     * @return 单位（米）
     */
    private int getMinRecordDistance() {
        return EvrorelConfiger.TrackRecordMinDistance;
    }
}
