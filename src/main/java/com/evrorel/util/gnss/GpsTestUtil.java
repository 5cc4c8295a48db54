package com.evrorel.util.gnss;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

/**
 * A class of general tools and utilities.
 */
public class GpsTestUtil {

    /**
     * Creates a GNSS satellite key from the satellite ID and the constellation type, separated by a space.
     *
     * @param satellite
     *      the satellite ID
     *
     * @param constellationType
     *      the constellation type
     *
     * @return the satellite ID, a space and the constellation type
     */
    public static String createGnssSatelliteKey(int satellite, int constellationType) {
        return satellite + " " + constellationType;
    }
    public static int dpToPixels(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Used to check version code and determine device support for Api level 24
     */
    public static boolean isGnssStatusListenerSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isLargeScreen(Context context) {
        // Only the extra-large size bucket counts as large.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public static boolean isRotationVectorSensorSupported(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return (sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)) != null;
    }

    public static void writeNmeaToLog(String nmea, long timeInMillis) {
        // The builder is static and shared. Each call discards the previous line, so it only ever
        // holds the latest entry.
        nmeaLog.setLength(0); // reset

        // Long.MIN_VALUE means no timestamp
        if (timeInMillis != Long.MIN_VALUE) {
            nmeaLog.append(timeInMillis).append(",");
        }
        nmeaLog.append(nmea);
        nmea = nmeaLog.toString();
    }

    public static StringBuilder nmeaLog = new StringBuilder();

    /**
     * This function is intended for use with API level 24 and above. Returns the GnssType of the constellation.
     *
     * @param constellationType the constellation type int from {@link android.location.GnssStatus#getConstellationType(int)}
     *
     * @return GnssType constellation
     */
    public static GnssType getGnssConstellationType(int constellationType) {
        // Constellations without a case, including unknown, give UNKNOWN.
        switch (constellationType) {
            case CustomGnssStatus.CONSTELLATION_GPS:
                return GnssType.NAVSTAR;
            case CustomGnssStatus.CONSTELLATION_SBAS:
                return GnssType.SBS;
            case CustomGnssStatus.CONSTELLATION_QZSS:
                return GnssType.QZSS;
            case CustomGnssStatus.CONSTELLATION_GALILEO:
                return GnssType.GALILEO;
            case CustomGnssStatus.CONSTELLATION_BEIDOU:
                return GnssType.BEIDOU;
            case CustomGnssStatus.CONSTELLATION_GLONASS:
                return GnssType.GLONASS;
            default:
                return GnssType.UNKNOWN;
        }
    }

    /**
     * Returns the satellites' constellation/type based on their PRN id.
     */
    @Deprecated
    public static GnssType getGnssType(int prn) {
        // Ranges are inclusive: 65–96 GLONASS, 193–200 QZSS, 201–235 BeiDou, 301–330 Galileo.
        // Every other number maps to NAVSTAR.
        if (prn >= 65 && prn <= 96) {
            return GnssType.GLONASS;
        } else if (prn >= 193 && prn <= 200) {
            return GnssType.QZSS;
        } else if (prn >= 201 && prn <= 235) {
            return GnssType.BEIDOU;
        } else if (prn >= 301 && prn <= 330) {
            return GnssType.GALILEO;
        } else {
            return GnssType.NAVSTAR;
        }
    }
}
