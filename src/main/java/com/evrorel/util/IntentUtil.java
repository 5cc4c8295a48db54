/*
 * Starts an Activity from any Context, adding the new-task flag when that Context is not an
 * Activity.
 */
package com.evrorel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Intent 工具
 */
public class IntentUtil {

    /**
     * 启动 Activity；context 不是 Activity 时加 FLAG_ACTIVITY_NEW_TASK
     */
    public static void startActivity(Context context, Intent intent) {
        // A non-Activity context, such as the Application, has no task to start into, and the
        // platform rejects the start without this flag. The flag is added to the caller's own
        // Intent.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
