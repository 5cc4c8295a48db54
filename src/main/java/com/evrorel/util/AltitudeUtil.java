package com.evrorel.util;

/**
 * 根据两个海拔采样点，计算得到两点间的海拔上升值和海拔下降值
 */

public class AltitudeUtil {
    public static double[] countAltitude(
            double reserved, long timems1, double lat1, double lon1, double alt1,
            long timems2, double lat2, double lon2, double alt2) {
        double altitude_up = 0;
        double altitude_down = 0;
        // When the difference is below 20, both results stay 0. A rise sets up to the hypotenuse
        // minus the ground distance; a fall sets down to the drop.
        double altdiff = alt1 - alt2;
        if (altdiff >= 20) {
            double distance = LocationUtil.getDistanceData(lat2, lon2, lat1, lon1);
            double dis = Math.sqrt(altdiff * altdiff + distance * distance);
            altitude_up = dis - distance;
        }
        if (altdiff <= -20) {
            altitude_down = -altdiff;
        }
        return new double[]{altitude_up,altitude_down};
    }
}
