/*
 * Stores the application context statically; getContext returns null until init has run.
 */
package com.evrorel.util;

import android.content.Context;

public class ContextHolder {
    public static Context context;

    public static Context getContext() {
        return context;
    }

    public static void init(Context context) {
        ContextHolder.context = context.getApplicationContext();
    }
}
