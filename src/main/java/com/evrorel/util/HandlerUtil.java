/*
 * Lazily creates one Handler on the main Looper and sends post, postDelayed and removeCallbacks
 * through it. Runnables handed in from any thread therefore run on the main thread.
 */
package com.evrorel.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler 的封装
 */
public class HandlerUtil {
    public static volatile Handler mainHandler;

    /**
     * Double-checked locking. The volatile field makes the handler built inside the lock visible
     * to other threads, and the second null check stops two racing callers from each creating one.
     */
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (HandlerUtil.class) {
                if (mainHandler == null) {
                    mainHandler = newHandler();
                }
            }
        }
        return mainHandler;
    }

    /**
     * 新建一个运行在主线程的 Handler
     */
    public static Handler newHandler() {
        // Returns a new Handler on every call. Runnables posted to it are not removed by
        // removeCallbacks below, which only acts on the shared handler.
        return new Handler(Looper.getMainLooper());
    }

    public static void post(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getMainHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * Only removes runnables still waiting in the shared handler's queue; one that is already
     * running is not stopped.
     */
    public static void removeCallbacks(Runnable runnable) {
        getMainHandler().removeCallbacks(runnable);
    }
}
