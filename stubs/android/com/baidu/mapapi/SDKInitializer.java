// Stand-in for the Baidu map SDK's initializer (com.baidu.mapapi), which no registry serves.
// Only the members this project calls. There is no Baidu map engine here to start, so the calls
// do nothing; geocoding (search.geocode) works without them.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void setHttpsEnable(boolean enable) {
    }

    public static void initialize(Context applicationContext) {
    }
}
