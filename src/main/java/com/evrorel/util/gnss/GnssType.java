package com.evrorel.util.gnss;

/**
 * The GNSS satellite type.
 */
public enum GnssType {
    /**
     * Ordinals feed GnssSatellite.hashCode, so reordering these constants changes hash values.
     */
    NAVSTAR, GLONASS, QZSS, BEIDOU, GALILEO, GPS, SBS, UNKNOWN;
}
