// Stand-in for Baidu's location result (com.baidu.location), which no registry serves; only the
// members this project calls. Built by the stand-in LocationClient from an android.location.Location.
package com.baidu.location;

public class BDLocation {
    /** Result types: a GPS fix, a network (cell/Wi-Fi) fix; any other type is no fix. */
    public static final int TypeGpsLocation = 1;
    public static final int TypeNetWorkLocation = 2;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final double altitude;
    private final String coorType;
    private final String time;
    private final float radius;
    private final float direction;
    private final float speed;

    public BDLocation(int locType, double latitude, double longitude, double altitude, String coorType,
                      String time, float radius, float direction, float speed) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.coorType = coorType;
        this.time = time;
        this.radius = radius;
        this.direction = direction;
        this.speed = speed;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public String getCoorType() {
        return coorType;
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public String getTime() {
        return time;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public float getSpeed() {
        return speed;
    }
}
