/*
 * Installs one ActivityLifecycleCallbacks on the application and keeps process-wide static state
 * from it. A list of weak references follows activities from creation to destruction, and a
 * counter of started but not stopped activities sets the foreground flag. The query methods walk
 * the list while holding its monitor and skip references whose activity has been collected. None
 * of this state changes until register has been called.
 */
package com.evrorel.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Android 生命周期回调辅助类
 */
public class ActivityLifecycleListener {

    /**
     * Entries are in creation order, so the last live entry is the most recently created activity.
     * Every access synchronizes on this list itself.
     */
    public static ArrayList<WeakReference<Activity>> aliveActivities = new ArrayList<WeakReference<Activity>>();

    public static ArrayList getAliveActivities() {
        return aliveActivities;
    }

    public static HashMap<String, LinkedList<WeakReference<Activity>>> activitiesByName = new HashMap<String, LinkedList<WeakReference<Activity>>>();
    /**
     * 已启动且未停止的Activity个数
     */
    public static int activityCount = 0;
    /**
     * The activity count seen at the previous refreshActivityNum call.
     */
    public static int lastActivityNum = 0;

    public static android.app.Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public static void onActivityCountChanged() {
        refreshActivityNum();
    }

    public static void onActivityChangeDone() {
        onActivityIdle();
    }

    public static void onActivityIdle() {
    }

    /**
     * Recounts the live references after each create or destroy and stores the result in
     * lastActivityNum.
     */
    public static void refreshActivityNum() {
        int total_activities = getActivityNum();
        if (lastActivityNum == 0 && total_activities > 0) {

        } else if (lastActivityNum > 0 && total_activities <= 0) {

        }
        lastActivityNum = total_activities;
    }

    /**
     * The live activities are copied while the lock is held and finished after it is released, so
     * no finish call runs while the list is being iterated.
     */
    public static void closeAllActivitys() {
        List<Activity> activitys = new LinkedList<Activity>();
        synchronized (aliveActivities) {
            for (WeakReference<Activity> activityRef : aliveActivities) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    activitys.add(activity);
                }
            }
        }
        for (Activity activity : activitys) {
            activity.finish();
        }
    }

    /**
     * Only the first live activity whose class is exactly cls is finished, so subclasses do not
     * match; it returns true in that case.
     */
    public static boolean finishActivity(Class cls) {
        synchronized (aliveActivities) {
            if (!aliveActivities.isEmpty()) {
                for (WeakReference<Activity> activityRef : aliveActivities) {
                    Activity activity = activityRef.get();
                    if (activity != null && (activity.getClass() == cls)) {
                        activity.finish();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static int getActivityNum() {
        int count = 0;
        synchronized (aliveActivities) {
            if (!aliveActivities.isEmpty()) {
                for (WeakReference<Activity> activityRef : aliveActivities) {
                    Activity activity = activityRef.get();
                    if (activity != null) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Walks backwards from the newest entry and skips cleared references and finishing activities;
     * returns null when none is left.
     */
    public static Activity getTopActivity() {
        synchronized (aliveActivities) {
            int size = aliveActivities.size();
            if (size > 0) {
                for (int i = size - 1; i >= 0; i--) {
                    WeakReference<Activity> activityRef = aliveActivities.get(i);
                    Activity activity = activityRef.get();
                    if (activity != null && !activity.isFinishing()) {
                        return activity;
                    }
                }
            }
            return null;
        }
    }

    public static boolean isActivityLaunched(final Class cls) {
        synchronized (aliveActivities) {
            if (!aliveActivities.isEmpty()) {
                for (WeakReference<Activity> activityRef : aliveActivities) {
                    Activity activity = activityRef.get();
                    if (activity != null && activity.getClass().getName() == cls.getName()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isForeground() {
        return foreground;
    }

    /**
     * true前台、false后台
     */
    public static boolean foreground = false;
    public static boolean isHaveActivity() {
        return getActivityNum() > 0;
    }

    /**
     * Compares by identity, so only this exact instance counts as alive.
     */
    public static boolean isInAliveActivitys(Activity activity) {
        synchronized (aliveActivities) {
            if (!aliveActivities.isEmpty()) {
                for (WeakReference<Activity> activityRef : aliveActivities) {
                    if (activityRef.get() == activity) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Does nothing while callbacks are already installed; only after unRegister can it install a
     * fresh set.
     */
    public static void register(android.app.Application application) {
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new android.app.Application.ActivityLifecycleCallbacks() {
                Handler handler = HandlerUtil.newHandler();
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Drops anything still pending on the handler that was created with these
                    // callbacks.
                    handler.removeCallbacksAndMessages(null);
                    synchronized (getAliveActivities()) {
                        getAliveActivities().add(new WeakReference<>(activity));
                    }
                    onActivityCountChanged();
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // One iterator pass removes the destroyed activity along with any cleared
                    // references; the iterator makes removal during the walk possible.
                    synchronized (getAliveActivities()) {
                        for (Iterator it = getAliveActivities().iterator(); it.hasNext(); ) {
                            WeakReference<Activity> activityRef = (WeakReference<Activity>) it.next();
                            Activity item = activityRef.get();
                            if (item == null || item == activity) {
                                it.remove();
                            }
                        }
                    }
                    onActivityCountChanged();
                    onActivityChangeDone();
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    handler.removeCallbacksAndMessages(null);
                    // The check comes before the increment, so only the 0 to 1 step sets
                    // foreground. When one activity opens another, the new one starts before the
                    // old one stops (count 1, 2, 1), so the flag does not change.
                    if (getActivityCount() == 0) {
                        setForeground(true);
                        Log.e("", "程序回到前台");
                    }
                    incrementActivityCount();
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    decrementActivityCount();
                    // Only the step from 1 to 0 marks the app as in the background.
                    if (getActivityCount() == 0) {
                        Log.e("", "程序后台运行");
                        setForeground(false);
                    }
                }
            };
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Shows the toast on the UI thread of the top activity; it does nothing if there is none.
     */
    public static void toast(String text) {
        Activity activity = getTopActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public static void unRegister(android.app.Application application) {
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    /**
     * Post-increment, so the value returned is the count before the change; the same holds for
     * decrementActivityCount.
     */
    public static int incrementActivityCount() {
        return activityCount++;
    }

    public static int decrementActivityCount() {
        return activityCount--;
    }

    public static int getActivityCount() {
        return activityCount;
    }

    public static boolean setForeground(boolean bln) {
        foreground = bln;
        return foreground;
    }
}
