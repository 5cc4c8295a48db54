// Stand-in for the Baidu map SDK's LatLng (com.baidu.mapapi.model), which no registry serves:
// a BD-09 coordinate pair, only the members this project calls.
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
