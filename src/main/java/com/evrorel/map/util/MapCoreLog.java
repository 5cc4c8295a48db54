/*
 * Sends error messages to Logcat under the tag MapCore only while the static Debug flag is set; it
 * starts false, and the other levels write nothing.
 */
package com.evrorel.map.util;

import android.util.Log;

public class MapCoreLog {
    public static boolean Debug;

    public static void d(String msg) {
        if (Debug) {
        }
    }

    public static void e(String msg) {
        if (Debug) {
            Log.e("MapCore", msg);
        }
    }

    public static void i(String msg) {
        if (Debug) {
        }
    }


    public static void w(String msg) {
        if (Debug) {
        }
    }
}
