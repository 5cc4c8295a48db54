// Stand-in for the Baidu map SDK's initializer (com.baidu.mapapi), which no registry serves.
// Only the members this project calls. There is no Baidu map engine here to start: the calls
// just record their arguments; geocoding (search.geocode) works without them.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static volatile boolean httpsEnable;
    private static volatile Context context;

    public static void setHttpsEnable(boolean enable) {
        httpsEnable = enable;
    }

    public static boolean isHttpsEnable() {
        return httpsEnable;
    }

    public static void initialize(Context applicationContext) {
        context = applicationContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
