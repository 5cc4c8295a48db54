/*
 * Decides whether the user is standing still, using speed from GPS-provider fixes. A fix below 0.2
 * km/h schedules a single check 30 seconds later. That check reads the latest stored fix and sets
 * movePaused if it is still stationary. Any moving fix cancels a pending check and clears
 * movePaused. lastLocation, pauseFuture and the flag are shared with the delayed task, which locks
 * on the same instance as onNewGpsProviderLocation.
 */
package com.evrorel.track;

import android.location.LocationManager;

import com.evrorel.locate.model.EvrorelLocation;
import com.evrorel.map.util.LogUtil;
import com.evrorel.util.ContextHolder;
import com.evrorel.util.TimeScheduleUtil;

import java.util.concurrent.ScheduledFuture;

/**
 * 自动暂停管理
 */

public class TrackAutoPauseManager {
    public static volatile TrackAutoPauseManager instance;

    public TrackAutoPauseManager() {

    }

    public static TrackAutoPauseManager getInstance() {
        if (instance == null) {
            synchronized (TrackAutoPauseManager.class) {
                if (instance == null) {
                    instance = new TrackAutoPauseManager();
                }
            }
        }
        return instance;
    }

    public EvrorelLocation lastLocation;

    public volatile ScheduledFuture<?> pauseFuture;


    public boolean movePaused = false;

    public boolean isMovePaused() {
        return movePaused;
    }


    public synchronized void onNewGpsProviderLocation(EvrorelLocation location) {
        // Fixes from other providers are ignored and do not change the pause state.
        if (LocationManager.GPS_PROVIDER.equals(location.provider)) {
            handleGpsLocation(location);
        }
    }

    private boolean isStationary(EvrorelLocation location) {
        float currentSpeed = location.speed;
        // A negative speed counts as moving, so it never starts or confirms a pause.
        if (currentSpeed < 0) {
            return false;
        }

        // m/s to km/h.
        float kmSpeed = currentSpeed * 3.6f;

        // Example: 0.05 m/s becomes 0.18 km/h, which is stationary; 0.06 m/s becomes 0.216 km/h,
        // which is moving. The cutoff is about 0.056 m/s.
        return kmSpeed < 0.2f;
    }

    private void handleGpsLocation(EvrorelLocation location) {
        // Nothing is stored or scheduled unless the app's package name equals one fixed value.
        if(!ContextHolder.getContext().getPackageName().equals("com.zenlemex.xcapp")) {
            return;
        }
        lastLocation = location;

        if (isStationary(lastLocation)) {
            // Only one check is pending at a time. More stationary fixes do not restart the timer,
            // so the 30 seconds count from the first stationary fix.
            if (pauseFuture == null) {
                int delay = getStationaryDelay();

                pauseFuture = TimeScheduleUtil.delayOnce(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (TrackAutoPauseManager.this) {
                            // 延时到了，再次检测速度
                            if (isStationary(lastLocation)) {
                                markStationary();

                                if (pauseFuture != null) {
                                    pauseFuture.cancel(true);
                                    // Clearing the future lets a later stationary period schedule
                                    // a new check.
                                    pauseFuture = null;
                                }
                            }
                        }

                    }
                }, delay);
            }

        } else {
            // 速度恢复了
            if (pauseFuture != null) {
                pauseFuture.cancel(true);
                pauseFuture = null;
            }
            // This runs on every moving fix, so the flag is cleared and a log line written each
            // time, not only on a change.
            resumeMovement();
        }
    }

    private int getStationaryDelay() {
        // 30 seconds in milliseconds.
        return 30 * 1000;
    }

    private void resumeMovement() {
        movePaused = false;
        LogUtil.logToFileWhenRecord("恢复运动  " + lastLocation);
    }

    private void markStationary() {
        movePaused = true;
        LogUtil.logToFileWhenRecord("静止中  " + lastLocation);
    }
}
