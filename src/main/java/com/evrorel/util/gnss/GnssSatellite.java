package com.evrorel.util.gnss;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A celestial body used for to determine one's location on Earth, such as
 * GPS (NAVSTAR), GLONASS, BeiDou, QZSS, Galileo or SBAS.
 */
public class GnssSatellite implements Parcelable {

    /**
     * One reported satellite. Its system is derived from the number unless it is set explicitly or
     * restored from a parcel.
     */
    public float   azimuth; // degrees
    public float   elevation; // degrees
    public float   snr; // signal-to-noise ratio (dB-Hz)
    public int     rpn;
    public GnssType     system;
    public boolean ephemerisAvailable;
    public boolean almanacAvailable;
    public boolean usedInFix;

    /**
     * Creates a satellite; the system is derived from the PRN
     */
    public GnssSatellite(int prn, boolean hasEph, boolean hasAlmanac) {
        // The system is derived from the number once, at construction.
        rpn = prn;
        system = GpsTestUtil.getGnssType(rpn);
        ephemerisAvailable = hasEph;
        almanacAvailable = hasAlmanac;
    }

    /**
     * Gets the satellite number
     */
    public int getRpn() {
        return rpn;
    }

    /**
     * Gets azimuth in degrees
     */
    public float getAzimuth() {
        return azimuth;
    }

    /**
     * Sets azimuth in degrees
     */
    public void setAzimuth(float value) {
        azimuth = value;
    }

    /**
     * Gets elevation in degrees
     */
    public float getElevation() {
        return elevation;
    }

    /**
     * Sets  elevation in degrees
     */
    public void setElevation(float value) {
        elevation = value;
    }

    /**
     * Gets signal-to-noise ratio (dB-Hz)
     */
    public float getSnr() {
        return snr;
    }

    /**
     * Sets signal-to-noise ratio (dB-Hz)
     */
    public void setSnr(float value) {
        snr = value;
    }

    public GnssType getSystem() {
        // Recomputed from the number when unset, for example when a parcel carried a null system.
        if (system == null) {
            system = GpsTestUtil.getGnssType(rpn);
        }
        return system;
    }

    public void setSystem(GnssType type){
        system = type;
    }

    /**
     * Returns a 2-letter prefix based on the satellite system type
     */
    public String getSystemPrefix() {
        return getSystemPrefix(2);
    }

    /**
     * Only widths 1 and 2 are supported; any other width yields an empty string.
     */
    public String getSystemPrefix(int numChars) {
        if (numChars == 2) {
            switch (getSystem()) {
                case GPS:
                    return "GP";
                case GLONASS:
                    return "GL";
                case QZSS:
                    return "QZ";
                case GALILEO:
                    return "GA";
                case BEIDOU:
                    return "BD";
                case SBS:
                    return "SB";
                default:
                    return "UN";
            }
        } else if (numChars == 1) {
            switch (getSystem()) {
                case GPS:
                    return "G";
                case GLONASS:
                    return "L";
                case QZSS:
                    return "Q";
                case GALILEO:
                    return "E";
                case BEIDOU:
                    return "B";
                case SBS:
                    return "S";
                default:
                    return "U";
            }
        } else {
            return "";
        }
    }

    /**
     * Name of the satellite: a one-letter system prefix followed by its number within that system
     */
    public String getName() {
        // Converts to the number within the system.
        int number = rpn;
        switch (getSystem()) {
            case GLONASS:
                number -= 64;
                break;
            case BEIDOU:
                number -= 200;
                break;
            case QZSS:
                number -= 192;
                break;
        }
        return getSystemPrefix(1) + Integer.toString(number);
    }

    /**
     * Has Ephemeris
     *
     * @return true if we have ephemeris data for this satellite
     */
    public boolean hasEphemeris() {
        return ephemerisAvailable;
    }

    /**
     * Has almanac
     *
     * @return true if we have almanac data for this satellite
     */
    public boolean hasAlmanac() {
        return almanacAvailable;
    }

    /**
     * Returns true if satellite used in fix.
     */
    public boolean isUsedInFix() {
        return usedInFix;
    }

    /**
     * Sets used in fix value
     */
    public void setUsedInFix(boolean value) {
        usedInFix = value;
    }

    public boolean isRpn(int rpn) {
        return (rpn == this.rpn);
    }

    /**
     * Return true if this is a GPS satellite
     */
    public boolean isGps() {
        return getSystem() == GnssType.GPS;
    }

    /**
     * Return true if this is a GLONASS satellite
     */
    public boolean isGlonass() {
        return getSystem() == GnssType.GLONASS;
    }

    /**
     * Return true if this is a BeiDou satellite
     */
    public boolean isBeidou() {
        return getSystem() == GnssType.BEIDOU;
    }

    /**
     * Return true if this is a SBS satellite
     */
    public boolean isSBS() {
        return getSystem() == GnssType.SBS;
    }

    /**
     * Return true if this is a QZSS satellite
     */
    public boolean isQzss() {
        return getSystem() == GnssType.QZSS;
    }

    /**
     * Return true if this is a Galileo satellite
     */
    public boolean isGalileo() {
        return getSystem() == GnssType.GALILEO;
    }

    /**
     * Sets elevation, azimuth and snr, clamped to their valid ranges
     */
    public void setStatus(float elevation, float azimuth, float snr) {
        // Elevation is clamped to 0–90. Azimuth outside 0–360 becomes 0. SNR is clamped to 0–99.
        if (elevation < 0) {
            this.elevation = 0.0f;
        } else if (elevation > 90.0f) {
            this.elevation = 90.0f;
        } else {
            this.elevation = elevation;
        }

        if (azimuth < 0) {
            this.azimuth = 0.0f;
        } else if (azimuth > 360.0f) {
            this.azimuth = 0.0f;
        } else {
            this.azimuth = azimuth;
        }

        if (snr < 0.0f) {
            this.snr = 0.0f;
        } else if (snr > 99.0f) {
            this.snr = 99.0f;
        } else {
            this.snr = snr;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof GnssSatellite)) {
            return false;
        }

        GnssSatellite otherSatellite = (GnssSatellite) o;
        return ((otherSatellite.getRpn() == this.rpn)
                && (otherSatellite.getSystemPrefix().equals(this.getSystemPrefix())));
    }

    @Override
    public int hashCode() {
        // Combines the number with the system ordinal.
        return rpn + getSystem().ordinal() * 1000;
    }

    /**
     * The read order must match writeToParcel exactly.
     */
    public GnssSatellite(Parcel in) {
        azimuth = in.readFloat();
        elevation = in.readFloat(); // float
        snr = in.readFloat(); // float
        rpn = in.readInt();
        usedInFix = in.readByte() != 0;
        // The system travels as a Serializable, which encodes the enum by name rather than by
        // ordinal.
        system = (GnssType) in.readSerializable();
        ephemerisAvailable = in.readInt() != 0;
        almanacAvailable = in.readInt() != 0;
    }

    public static final Parcelable.Creator<GnssSatellite>   CREATOR =
            new Parcelable.Creator<GnssSatellite>() {
                public GnssSatellite[] newArray(int size) {
                    return new GnssSatellite[size];
                }

                public GnssSatellite createFromParcel(Parcel in) {
                    return new GnssSatellite(in);
                }
            };

    @Override public int describeContents() {
        return 0;
    }
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(azimuth);
        dest.writeFloat(elevation); // float
        dest.writeFloat(snr); // float
        dest.writeInt(rpn);
        dest.writeByte((byte)(usedInFix ? 1 : 0));
        dest.writeSerializable(system);
        dest.writeInt(ephemerisAvailable ? 1 : 0);
        dest.writeInt(almanacAvailable ? 1 : 0);
    }
}
