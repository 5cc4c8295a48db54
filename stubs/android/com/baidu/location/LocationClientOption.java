// Stand-in for Baidu's location options (com.baidu.location), which no registry serves; only the
// members this project calls. Read by the stand-in LocationClient.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy,
        Battery_Saving,
        Device_Sensors
    }

    private String coorType = "gcj02";
    private int scanSpan = 0;
    private boolean openGps = false;

    public void setLocationMode(LocationMode mode) {
    }

    /** "gcj02", "bd09ll" or "wgs84" (what Android reports). */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    /** Interval between fixes in ms (1000 at the least). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    /** Addresses come from the geocoder stand-in (search.geocode), not with the fixes. */
    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    /** Whether GPS fixes may be used besides network ones. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }
}
