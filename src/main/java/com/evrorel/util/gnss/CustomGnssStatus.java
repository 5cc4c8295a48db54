/*
 * Holds one snapshot of GNSS receiver state: the position fix, dilution-of-precision values, the
 * times used for time-to-first-fix, and per-satellite records keyed by PRN. The state comes from
 * the two static parse methods, which read either the older GpsStatus or the API 24 GnssStatus
 * plus an optional Location, or it is filled field by field through the setters. setTimestamp and
 * setFixTimestamp record the first start time and the first fix time, and getTTFF subtracts them.
 * clear resets the state to defaults. getFixLocation turns the stored fix back into a Location,
 * and writeToParcel and the Parcel constructor carry the whole state across processes in one
 * shared field order.
 */
package com.evrorel.util.gnss;

import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.evrorel.util.LocationUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CustomGnssStatus implements Parcelable {

    public long    timestamp;
    public long    fixTimestamp;
    public long    startTimestamp;
    /**
     * Only the first setFixTimestamp call after construction or clearTTFF sets this; 0 means no
     * first fix has been recorded.
     */
    public long    firstFixTimestamp = 0;

    public float   pdop;
    public float   hdop;
    public float   vdop;
    /**
     * getAccuracy multiplies this by hdop when accuracy is not positive; clear sets it to 10.
     */
    public float   precision;

    public double  latitude;
    public double  longitude;
    public double  altitude; // meters
    public float   accuracy; // meters
    public double  height;
    public float   speed; // m/s
    public float   bearing; // degrees

    /**
     * The parse methods store here the count of satellites used in the fix, and getFixLocation
     * publishes it as the "satellites" extra.
     */
    public int     nbSat;
    /**
     * Counts all reported satellites; setTimestamp zeroes it when the time changes, and
     * addNumSatellites adds to it.
     */
    public int     numSatellites;
    public int     fixMode;

    public int     quality;
    public String  mode;
    /**
     * Any value other than 1 reads as false in getConnect.
     */
    public int     connect; // 1 = yes, 0 = no

    @GpsType
    public int type;

    /**
     * Keyed by each satellite's getRpn value, so adding a satellite whose PRN is already present
     * replaces the earlier entry.
     */
    public volatile HashMap<Integer, GnssSatellite>    satellites 		= new HashMap<Integer, GnssSatellite>();
    /**
     * Holds the PRNs used in the fix; its mutators synchronize on this instance.
     */
    public volatile ArrayList<Integer>                 trackedSatellites = new ArrayList<Integer>();

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * The first call made while startTimestamp is 0 sets the base for getTTFF. Example:
     * setTimestamp(1000) makes the start 1000; a later setTimestamp(2000) zeroes numSatellites,
     * while a repeated 2000 keeps it, so addNumSatellites can sum several reports that share one
     * time.
     */
    public void setTimestamp(long timestamp) {
        if (startTimestamp == 0) {
            startTimestamp = timestamp;
        }
        // clear the number of satellites when a new timestamp is set
        if (this.timestamp != timestamp) {
            numSatellites = 0;
        }
        this.timestamp = timestamp;
    }

    public long getFixTimestamp() {
        return fixTimestamp;
    }

    /**
     * Also moves timestamp, but without the numSatellites reset that setTimestamp does.
     */
    public void setFixTimestamp(long timestamp) {
        this.timestamp = timestamp;
        fixTimestamp = timestamp;
        if (firstFixTimestamp == 0) {
            firstFixTimestamp = timestamp;
        }
    }

    /**
     * Example: after clear, with precision 10 and hdop set to 1.5, it returns 15; once an accuracy
     * of 4 is set, it returns 4.
     */
    public float getAccuracy() {
        // Falls back to precision × hdop when no positive accuracy was set.
        return accuracy > 0 ? accuracy : (precision * hdop);
    }

    public void setAccuracy(float acc) {
        accuracy = acc;
    }

    public float getPrecision() {
        return precision;
    }

    public void setPrecision(float precisionValue) {
        precision = precisionValue;
    }

    public double getPDOP() {
        return pdop;
    }

    public void setPDOP(float value) {
        pdop = value;;
    }

    public double getHDOP() {
        return hdop;
    }

    public void setHDOP(float value) {
        hdop = value;;
    }

    public double getVDOP() {
        return vdop;
    }

    public void setVDOP(float value) {
        vdop = value;;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double value) {
        latitude = value;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double value) {
        longitude = value;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double value) {
        altitude = value;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double value) {
        height = value;;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float value) {
        speed = value;;
    }

    public double getBearing() {
        return bearing;
    }

    public void setBearing(float value) {
        bearing = value;;
    }

    public int getNumSatellites() {
        return numSatellites;
    }

    public void setNumSatellites(int numSats) {
        numSatellites = numSats;
    }

    /**
     * Adds to the count gathered since the last timestamp change.
     */
    public void addNumSatellites(int numSats) {
        numSatellites += numSats;
    }

    public int getNbSat() {
        return nbSat;
    }

    public void setNbSat(int value) {
        nbSat = value;
    }

    public int getFixMode() {
        return fixMode;
    }

    public void setFixMode(int fixModeValue) {
        fixMode = fixModeValue;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int value) {
        quality = value;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String value) {
        mode = value;
    }

    @GpsType
    public int getType(){
        return this.type;
    }

    public void setType(@GpsType int type){
        this.type = type;
    }
    public boolean getConnect() {
        return connect == 1;
    }

    public void setConnect(boolean value) {
        connect = value ? 1 : 0;
    }

    /**
     * Gives back the removed satellite, or null when no entry has that PRN.
     */
    public GnssSatellite removeSatellite(int prn) {
        return satellites.remove(prn);
    }

    public GnssSatellite getSatellite(int prn) {
        return satellites.get(prn);
    }

    public Iterator<Map.Entry<Integer, GnssSatellite>> getSatellitesIter() {
        return satellites.entrySet().iterator();
    }

    /**
     * Copies the values into a new list and orders it by ascending PRN, so sorting does not touch
     * the map; the satellite objects themselves are shared.
     */
    public ArrayList<GnssSatellite> getSatellitesList() {
        Collection<GnssSatellite> collection = satellites.values();
        ArrayList<GnssSatellite> list = new ArrayList<GnssSatellite>(collection);
        Collections.sort(list, new Comparator<GnssSatellite>() {

            @Override
            public int compare(GnssSatellite s1, GnssSatellite s2) {
                return (s1.getRpn() - s2.getRpn());
            }
        });
        return list;
    }

    public void addSatellite(GnssSatellite sat) {
        satellites.put(sat.getRpn(), sat);
    }

    public void clearSatellitesList() {
        satellites.clear();
    }

    /**
     * Keeps only the satellites whose PRN appears in list. The keys are copied first so that
     * entries are not removed from the map while its own key set is being iterated, which HashMap
     * would reject with ConcurrentModificationException. Example: map keys {5, 12, 70} with list
     * [12] leaves {12}.
     */
    public void clearSatellitesList(ArrayList<Integer> list) {
        ArrayList<Integer> exists = new ArrayList<>();
        exists.addAll(satellites.keySet());
        for (Integer key : exists) {
            if (list.contains(key)) {
                continue;
            }
            removeSatellite(key);
        }
    }



    /**
     * Copies the given PRNs into the internal list, so later changes to prns do not show here.
     */
    public synchronized void setTrackedSatellites(ArrayList<Integer> prns) {
        clearTrackedSatellites();
        trackedSatellites.addAll(prns);
    }
    public synchronized void clearTrackedSatellites(){
        trackedSatellites.clear();
    }

    public synchronized void addTrackedSatellites(int prn){
        trackedSatellites.add(prn);
    }
    /**
     * Sorts the internal list in place and returns that same list rather than a copy, so later add
     * or clear calls show through to the caller.
     */
    public synchronized ArrayList<Integer> getTrackedSatellites(){
        Collections.sort(trackedSatellites);
        return trackedSatellites;
    }

    /**
     * Lets the next setFixTimestamp record a new first fix; startTimestamp keeps its value.
     */
    public void clearTTFF() {
        firstFixTimestamp = 0;
    }

    /**
     * Example: start 1000 and first fix 4500 give 3500.
     */
    public long getTTFF() {
        // Returns 0 unless both times are set and the fix is not earlier than the start.
        if ((firstFixTimestamp != 0) && ( startTimestamp != 0) &&( firstFixTimestamp >= startTimestamp)) {
            return firstFixTimestamp - startTimestamp;
        } else {
            return 0;
        }
    }

    /**
     * precision becomes 10 and mode becomes "N"; type, connect and the tracked PRN list keep their
     * values.
     */
    public void clear() {
        clearTTFF();
        clearSatellitesList();
        timestamp = 0;
        startTimestamp = 0;
        fixTimestamp = 0;
        precision = 10.0f;
        pdop = 0;
        hdop = 0;
        vdop = 0;
        latitude = 0;
        longitude = 0;
        altitude = 0;
        accuracy = 0;
        height = 0;
        speed = 0;
        bearing = 0;
        nbSat = 0;
        numSatellites = 0;
        fixMode = 0;
        quality = 0;
        mode = "N";
    }

    /**
     * Builds a new GPS-provider Location on each call. On API 17 and later the elapsed-realtime
     * stamp is the current clock at the moment of the call, while the wall time is fixTimestamp.
     * Accuracy comes through getAccuracy, so the precision × hdop fallback applies.
     */
    public Location getFixLocation() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        }

        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(fixTimestamp);
        location.setAltitude(altitude);
        location.setAccuracy(getAccuracy());

        Bundle extras = new Bundle();
        extras.putInt("satellites", nbSat);
        location.setExtras(extras);
        location.setBearing(bearing);
        location.setSpeed(speed);
        return location;
    }

    public CustomGnssStatus() {

    }

    /**
     * The time comes from the Location through LocationUtil.getTime, or from the current wall
     * clock when location is null. It is written straight to the field, so startTimestamp and
     * firstFixTimestamp stay 0 and getTTFF returns 0. Each satellite is clamped through setStatus.
     * Example: 8 reported satellites with 5 used give nbSat 5 and numSatellites 8, with those 5
     * PRNs in the tracked list. The byte type widens to int.
     */
    public static CustomGnssStatus parse(GpsStatus gpsStatus, Location location,byte type){
        CustomGnssStatus gnssStatus = new CustomGnssStatus();
        long time = System.currentTimeMillis();
        if (location != null) {
            time = LocationUtil.getTime(location);
        }
        gnssStatus.timestamp = time;
        gnssStatus.setType(type);

        int trackSats = 0;
        int allSats = 0;
        // This is only an Iterable with no size, so the total is counted while looping.
        Iterable<GpsSatellite> satellites = gpsStatus.getSatellites();
        for (GpsSatellite satellite : satellites) {
            int prn = satellite.getPrn();
            GnssSatellite gnssSatellite = new GnssSatellite(prn,satellite.hasEphemeris(),satellite.hasAlmanac());
            gnssSatellite.setStatus(satellite.getElevation(),satellite.getAzimuth(),satellite.getSnr());
            boolean usedInFix = satellite.usedInFix();
            gnssSatellite.setUsedInFix(usedInFix);
            if(usedInFix){
                trackSats++;
                gnssStatus.addTrackedSatellites(prn);
            }
            allSats++;
            gnssStatus.addSatellite(gnssSatellite);
        }
        // Without a Location, the position fields, speed, bearing and accuracy all stay 0.
        if(location != null){
            gnssStatus.setLatitude(location.getLatitude());
            gnssStatus.setLongitude(location.getLongitude());
            gnssStatus.setAltitude(location.getAltitude());
            gnssStatus.setAccuracy(location.getAccuracy());
            gnssStatus.setSpeed(location.getSpeed());
            gnssStatus.setBearing(location.getBearing());
        }

        gnssStatus.setNbSat(trackSats);
        gnssStatus.setNumSatellites(allSats);

        return gnssStatus;
    }

    /**
     * Works like the GpsStatus version, but indexes satellites 0 to getSatelliteCount() - 1,
     * stores the C/N0 value in dB-Hz as the snr, and takes the total from the reported count
     * instead of counting.
     */
    @RequiresApi(api = 24)
    public static CustomGnssStatus parse(@NonNull GnssStatus gnssSta, Location location, byte type) {
        CustomGnssStatus gnssStatus = new CustomGnssStatus();
        long time = System.currentTimeMillis();
        if (location != null) {
            time = LocationUtil.getTime(location);
        }

        gnssStatus.timestamp = time;
        gnssStatus.setType(type);

        int trackSats = 0;
        int allSats = gnssSta.getSatelliteCount();
        for (int i = 0;i < allSats;i++){
            int prn = gnssSta.getSvid(i);
            GnssSatellite gnssSatellite = new GnssSatellite(prn,gnssSta.hasEphemerisData(i),gnssSta.hasAlmanacData(i));
            gnssSatellite.setStatus(gnssSta.getElevationDegrees(i),gnssSta.getAzimuthDegrees(i),gnssSta.getCn0DbHz(i));
            boolean usedInFix = gnssSta.usedInFix(i);
            gnssSatellite.setUsedInFix(usedInFix);
            if(usedInFix){
                gnssStatus.addTrackedSatellites(prn);
                trackSats++;
            }
            gnssStatus.addSatellite(gnssSatellite);
        }
        if(location != null) {
            gnssStatus.setLatitude(location.getLatitude());
            gnssStatus.setLongitude(location.getLongitude());
            gnssStatus.setAltitude(location.getAltitude());
            gnssStatus.setAccuracy(location.getAccuracy());
            gnssStatus.setSpeed(location.getSpeed());
            gnssStatus.setBearing(location.getBearing());
        }
        gnssStatus.setNbSat(trackSats);
        gnssStatus.setNumSatellites(allSats);

        return gnssStatus;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change to either side must
     * be mirrored in the other. The loader lets readMap restore the GnssSatellite values, and both
     * collections are filled in place into the already created map and list.
     */
    public CustomGnssStatus(Parcel in, ClassLoader loader) {
        type = in.readInt();
        timestamp = in.readLong();
        fixTimestamp = in.readLong();
        startTimestamp = in.readLong();
        firstFixTimestamp = in.readLong();
        pdop = in.readFloat(); // float
        hdop = in.readFloat(); // float
        vdop = in.readFloat(); // float
        precision = in.readFloat();
        latitude = in.readDouble();
        longitude = in.readDouble();
        altitude = in.readDouble();
        accuracy = in.readFloat();
        height = in.readDouble();
        speed = in.readFloat();
        bearing = in.readFloat();
        nbSat = in.readInt();
        numSatellites = in.readInt();
        fixMode = in.readInt();
        quality = in.readInt();
        mode = in.readString();
        connect = in.readInt();
        in.readMap(satellites, loader);
        in.readList(trackedSatellites, loader);
    }

    /**
     * Being a ClassLoaderCreator, it gets the two-argument createFromParcel call when Parcel
     * unparcels with a class loader, and that call builds the object.
     */
    public static final    Parcelable.Creator<CustomGnssStatus>   CREATOR         =
            new Parcelable.ClassLoaderCreator<CustomGnssStatus>() {
                @Override
                public CustomGnssStatus[] newArray(int size) {
                    return new CustomGnssStatus[size];
                }

                @Override
                public CustomGnssStatus createFromParcel(Parcel in) {
                    return null;
                }

                @Override
                public CustomGnssStatus createFromParcel(Parcel in, ClassLoader loader) {
                    return new CustomGnssStatus(in,loader);
                }
            };
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Map values go through Parcel.writeMap, which writes each GnssSatellite as a Parcelable; the
     * tracked PRNs go as boxed Integers.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeLong(timestamp);
        dest.writeLong(fixTimestamp);
        dest.writeLong(startTimestamp);
        dest.writeLong(firstFixTimestamp);
        dest.writeFloat(pdop); // float
        dest.writeFloat(hdop); // float
        dest.writeFloat(vdop); // float
        dest.writeFloat(precision);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(altitude);
        dest.writeFloat(accuracy);
        dest.writeDouble(height);
        dest.writeFloat(speed);
        dest.writeFloat(bearing);
        dest.writeInt(nbSat);
        dest.writeInt(numSatellites);
        dest.writeInt(fixMode);

        dest.writeInt(quality);
        dest.writeString(mode);
        dest.writeInt(connect);
        dest.writeMap(satellites);
        dest.writeList(trackedSatellites);
    }

    /**
     * Lets lint check that getType and setType use only the five TYPE_ constants; the parse
     * methods pass a byte that lint does not check.
     */
    @IntDef(value = {TYPE_UNKNOWN, TYPE_BUILD_IN, TYPE_EXTRA,TYPE_HADNMIC,TYPE_BEIDOU})
    public @interface GpsType {
    }

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_BUILD_IN = 1;
    public static final int TYPE_EXTRA = 2;
    public static final int TYPE_HADNMIC = 3;
    public static final int TYPE_BEIDOU = 4;

    /**
     * These values match the android.location.GnssStatus constellation constants, and
     * GpsTestUtil.getGnssConstellationType maps them to GnssType.
     */
    public static final int CONSTELLATION_UNKNOWN = 0;
    public static final int CONSTELLATION_GPS = 1;
    public static final int CONSTELLATION_SBAS = 2;
    public static final int CONSTELLATION_GLONASS = 3;
    public static final int CONSTELLATION_QZSS = 4;
    public static final int CONSTELLATION_BEIDOU = 5;
    public static final int CONSTELLATION_GALILEO = 6;
}
