package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for Tencent XG/TPNS push configuration (served by no registry here), written from the app's
 * callers (SdkInitializer). Push is a service: the settings are only kept, in SharedPreferences.
 */
public final class XGPushConfig {

    private XGPushConfig() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("xg_push", Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void enableOtherPush(Context context, boolean enable) {
        put(context, "other_push", enable);
    }

    public static void enableDebug(Context context, boolean debug) {
        put(context, "debug", debug);
    }

    public static void setMiPushAppId(Context context, String appId) {
        put(context, "mi_app_id", appId);
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        put(context, "mi_app_key", appKey);
    }

    public static void setMzPushAppId(Context context, String appId) {
        put(context, "mz_app_id", appId);
    }

    public static void setMzPushAppKey(Context context, String appKey) {
        put(context, "mz_app_key", appKey);
    }

    public static void setOppoPushAppId(Context context, String appId) {
        put(context, "oppo_app_id", appId);
    }

    public static void setOppoPushAppKey(Context context, String appKey) {
        put(context, "oppo_app_key", appKey);
    }
}
