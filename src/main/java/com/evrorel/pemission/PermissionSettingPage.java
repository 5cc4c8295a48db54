/*
 * Opens this app's details screen in system settings through a package: URI, where permissions can
 * be granted by hand; launching goes through IntentUtil.
 */
package com.evrorel.pemission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.evrorel.util.IntentUtil;

/**
 * 应用的系统设置页（在其中手动授权）
 */
public final class PermissionSettingPage {

    public static void start(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        IntentUtil.startActivity(context, intent);
    }
}
