package com.evrorel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.evrorel.map.model.CoordinateCorrectType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The coordinate rules under locations, tracks and addresses: distances, datum shifts, validity. */
@RunWith(RobolectricTestRunner.class)
public class LocationUtilTest {
    private static final LatLng HANGZHOU = new LatLng(30.274085, 120.155070, false);

    @Test
    public void datumShiftsGoAndComeBack() {
        LatLng gcj = LocationUtil.gpsToGcj(HANGZHOU);
        // GCJ-02 moves a point in China by a few hundred metres, and back again to within a millimetre
        double shift = LocationUtil.getDistanceData(HANGZHOU, gcj);
        assertTrue("shift " + shift, shift > 100 && shift < 1000);
        assertEquals(0, LocationUtil.getDistanceData(HANGZHOU, LocationUtil.gcjToGps(gcj)), 0.001);

        LatLng bd = LocationUtil.gpsToBaiPoint(HANGZHOU);
        assertTrue(LocationUtil.getDistanceData(gcj, bd) > 500);
        LatLng back = LocationUtil.correctLocation(bd, CoordinateCorrectType.baidu, CoordinateCorrectType.gps);
        assertEquals(0, LocationUtil.getDistanceData(HANGZHOU, back), 0.01);

        // outside China nothing moves, and the same type is returned as it is
        LatLng paris = new LatLng(48.8566, 2.3522, false);
        assertEquals(paris.latitude, LocationUtil.gpsToGcj(paris).latitude, 0);
        assertTrue(HANGZHOU == LocationUtil.correctLocation(HANGZHOU, CoordinateCorrectType.gcj, CoordinateCorrectType.gcj));

        Location location = new Location("network");
        location.setLatitude(gcj.latitude);
        location.setLongitude(gcj.longitude);
        LocationUtil.gcjToGps(location);
        assertEquals(HANGZHOU.latitude, location.getLatitude(), 1e-8);
    }

    @Test
    public void distanceAzimuthAndValidity() {
        // one degree of latitude is about 110.9 km here; due east is 90 degrees
        assertEquals(110_900, LocationUtil.getDistanceData(30, 120, 31, 120), 300);
        assertEquals(90, LocationUtil.computeAzimuth(30, 120, 30, 121), 0.5);
        assertEquals(180, LocationUtil.computeAzimuth(31, 120, 30, 120), 1e-6);

        assertTrue(LocationUtil.isValidLatLng(-89.9, 179.9));
        assertFalse(LocationUtil.isValidLatLng(0, 0));
        assertFalse(LocationUtil.isValidLatLng(91, 10));
        assertFalse(LocationUtil.isValidLatLng(Double.NaN, 10));
        assertFalse(LocationUtil.isValidLocation(null));

        Location location = new Location("gps");
        location.setTime(0);
        long before = System.currentTimeMillis();
        assertTrue(LocationUtil.getTime(location) >= before);
        location.setTime(before - 1000);
        assertEquals(before - 1000, LocationUtil.getTime(location));
    }
}
