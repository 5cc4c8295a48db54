/*
 * Runs work on a shared pool of three background threads and, for the Callable form, posts the
 * result to a Continuation on the main thread. A task that throws still reaches its continuation,
 * with null. With three threads, queued tasks can run at the same time, so submission order does
 * not fix the order in which they finish.
 */
package com.evrorel.map.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MapTaskUtil {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static ExecutorService executor = Executors.newFixedThreadPool(3);

    public interface Continuation<T> {
        void then(T result);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void excuteInBackground(Runnable runnable) {
        executor.submit(runnable);
    }

    public static <T> void excuteInBackground(final Callable<T> task, final Continuation<T> continuation) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    // The exception is printed and swallowed, and the continuation then receives
                    // null.
                    result = task.call();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                final T finalResult = result;
                // Posting to the main looper runs each continuation on the UI thread, where map
                // views and markers are handled.
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        continuation.then(finalResult);
                    }
                });
            }
        });
    }
}
