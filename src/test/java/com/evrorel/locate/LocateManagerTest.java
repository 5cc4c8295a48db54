/*
 * Tests feed Android Location objects through SdkTests.send into the LocateManager singleton, with
 * SdkTests.GpsStatusLocationManager as the location manager's shadow, and record what a registered
 * listener receives. setUp resets SDK state, turns location on and registers the listener;
 * tearDown removes it again, because the singleton outlives each test. Each location from fix is
 * stamped 5 s after the previous one, so the order of sends decides how each is graded:
 * accuracyLevel 2 marks a record point, 1 a location that is shown but not recorded, and 0 one
 * that is only usable. Dropped locations never reach the list.
 */
package com.evrorel.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;

import com.evrorel.SdkTests;
import com.evrorel.locate.interfaces.LocationListener;
import com.evrorel.locate.model.EvrorelLocation;
import com.evrorel.util.ContextHolder;
import com.evrorel.util.gnss.CustomGnssStatus;
import com.evrorel.util.gnss.GnssSatellite;
import com.evrorel.util.gnss.GnssType;
import com.evrorel.util.gnss.GpsTestUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Fixes from Android's location manager reach LocateManager's listeners, graded and filtered. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SdkTests.GpsStatusLocationManager.class)
public class LocateManagerTest {
    /**
     * Every EvrorelLocation delivered, in order; indices in the assertions count delivered
     * locations only, not sends.
     */
    private final List<EvrorelLocation> fixes = new ArrayList<>();
    /**
     * Each count passed to onSatelliteNumChanged; the last entry is the current one.
     */
    private final List<Integer> satellites = new ArrayList<>();
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onNewLocation(EvrorelLocation location) {
            fixes.add(location);
        }

        @Override
        public void onGpsConnectChanged(boolean isConnect) {
        }

        @Override
        public void onSatelliteNumChanged(int num) {
            satellites.add(num);
        }
    };
    /**
     * Timestamp of the last location built; fix adds 5000 ms per call.
     */
    private long time;

    @Before
    public void setUp() {
        SdkTests.reset();
        SdkTests.locationOn();
        // Starting a minute back with 5 s steps, the twelfth location reaches the present, so
        // every location in these tests is stamped in the past.
        time = System.currentTimeMillis() - 60_000;
        LocateManager.getInstance().addLocationListener(listener);
        // Runs pending work so registration has settled before anything is sent.
        SdkTests.idle();
    }

    @After
    public void tearDown() {
        LocateManager.getInstance().removeLocationListener(listener);
        SdkTests.idle();
    }

    private Location fix(String provider, double lat, double lng, float accuracy) {
        time += 5000;
        // The 30 is the altitude every location gets unless a test overrides it, which gives the
        // average the 900 m case is measured against.
        return SdkTests.fix(provider, lat, lng, accuracy, 30, time);
    }

    private void send(Location location) {
        SdkTests.send(location);
    }

    @Test
    public void gpsFixesReachListenersGraded() {
        send(fix("gps", 30.2741, 120.1551, 10));
        assertEquals(1, fixes.size());
        EvrorelLocation first = fixes.get(0);
        assertEquals("gps", first.provider);
        assertEquals(30.2741, first.latitude, 1e-9);
        assertEquals(2, first.accuracyLevel);
        // Identity, not equality: the current location is the very object the listeners received.
        assertTrue(first == LocateManager.getInstance().getCurrentLocation());

        // 3 m further: shown, acceptable, but no record point (minimum distance 8 m)
        send(fix("gps", 30.27413, 120.1551, 10));
        assertEquals(1, fixes.get(1).accuracyLevel);
        // 80 m accuracy: shown, but not accurate enough to record
        send(fix("gps", 30.2750, 120.1551, 80));
        assertEquals(1, fixes.get(2).accuracyLevel);
        // 150 m: usable, not acceptable
        send(fix("gps", 30.2760, 120.1551, 150));
        // 150 m accuracy is still delivered, but at level 0.
        assertEquals(0, fixes.get(3).accuracyLevel);
        // 300 m: dropped
        send(fix("gps", 30.2770, 120.1551, 300));
        // The 300 m location did not reach the listener, so the count stays at 4.
        assertEquals(4, fixes.size());
        // a mock fix is dropped
        Location mock = fix("gps", 30.2780, 120.1551, 5);
        mock.setMock(true);
        send(mock);
        // The mock flag alone drops a location, even at 5 m accuracy.
        assertEquals(4, fixes.size());
        // 100 m on, well apart in time: a record point again
        send(fix("gps", 30.2750, 120.1551, 10));
        // Measured from the first location, the last one graded 2: 0.0009 degrees of latitude is
        // roughly 100 m, past the 8 m minimum.
        assertEquals(2, fixes.get(4).accuracyLevel);
        // 900 m up, far from the average altitude of 30 m: shown, not recorded
        Location high = fix("gps", 30.2760, 120.1551, 10);
        high.setAltitude(900);
        send(high);
        // Same position and accuracy as a record point would be, but an altitude of 900 m against
        // 30 m lowers it to 1.
        assertEquals(1, fixes.get(5).accuracyLevel);
    }

    @Test
    public void networkFallbackDeliversWgs84Fixes() {
        // the network provider runs while GPS has no fix: its gcj02 results come back as WGS-84
        send(fix("network", 30.2741, 120.1551, 40));
        assertEquals(1, fixes.size());
        assertEquals("network", fixes.get(0).provider);
        // The delivered coordinates must match the ones sent to within 1e-7 degrees, about a
        // centimetre.
        assertEquals(30.2741, fixes.get(0).latitude, 1e-7);
        assertEquals(120.1551, fixes.get(0).longitude, 1e-7);
        assertEquals(1, fixes.get(0).accuracyLevel);
        // a fix that moves along one axis only is still new (abroad, where no datum shift mixes them)
        send(fix("network", 48.8566, 2.3522, 40));
        send(fix("network", 48.8566, 2.3542, 40));
        // The Paris pair differs only by 0.002 degrees of longitude, yet both are delivered,
        // making three.
        assertEquals(3, fixes.size());
        assertEquals(2.3542, fixes.get(2).longitude, 0);

        // a GPS fix stops the fallback
        send(fix("gps", 30.2741, 120.1591, 10));
        send(fix("network", 30.2800, 120.1600, 40));
        // The network location sent after a GPS location is not delivered, so the count stays at
        // 4.
        assertEquals(4, fixes.size());
        assertEquals("gps", fixes.get(3).provider);
    }

    @Test
    public void gnssStatusGivesSatellitesAndSignalLevel() {
        send(fix("gps", 30.2741, 120.1551, 10));
        // One GPS location without any satellite status still gives signal level 0.
        assertEquals(0, LocateManager.getInstance().getGpsSignalLevel());

        CustomGnssStatus status = new CustomGnssStatus();
        // Five satellites, all marked as used in the position, each with a distinct prn from 1 to
        // 5.
        for (int prn = 1; prn <= 5; prn++) {
            GnssSatellite satellite = new GnssSatellite(prn, true, true);
            satellite.setUsedInFix(true);
            status.addSatellite(satellite);
        }
        status.setNbSat(5);
        // getInstace is the method's own spelling; the status passes straight through to
        // LocateManager and the listener.
        GnssStatusManager.getInstace().gnssStatusChanged(status);
        assertTrue(status == GnssStatusManager.getInstace().getStatus());
        assertEquals(Integer.valueOf(5), satellites.get(satellites.size() - 1));
        assertEquals(5, LocateManager.getInstance().getSatelliteNum());
        // Five used satellites give signal level 3 and mark GPS as connected.
        assertEquals(3, LocateManager.getInstance().getGpsSignalLevel());
        assertTrue(LocateManager.getInstance().isGpsConnected());
        assertEquals(GnssType.SBS, GpsTestUtil.getGnssConstellationType(CustomGnssStatus.CONSTELLATION_SBAS));

        // A null status resets the satellite count to 0 and disconnects.
        GnssStatusManager.getInstace().gnssStatusChanged(null);
        assertEquals(0, LocateManager.getInstance().getSatelliteNum());
        assertFalse(LocateManager.getInstance().isGpsConnected());
    }

    /**
     * Builds a listener that removes itself from inside its own onNewLocation, during dispatch.
     */
    private static LocationListener selfRemoving() {
        return new LocationListener() {
            @Override
            public void onNewLocation(EvrorelLocation location) {
                LocateManager.getInstance().removeLocationListener(this);
            }

            @Override
            public void onGpsConnectChanged(boolean isConnect) {
            }

            @Override
            public void onSatelliteNumChanged(int num) {
            }
        };
    }

    @Test
    public void lastListenerStopsUpdatesAndAListenerMayLeaveInItsCallback() {
        LocationListener once = selfRemoving();
        LocationListener twice = selfRemoving();
        LocateManager.getInstance().addLocationListener(once);
        LocateManager.getInstance().addLocationListener(twice);
        send(fix("gps", 30.2741, 120.1551, 10));
        assertEquals(1, fixes.size());
        // Both self-removing listeners left during a single dispatch, the test's listener was
        // still called once, and only it remains.
        assertEquals(1, LocateManager.getInstance().locationListeners.size());

        LocateManager.getInstance().removeLocationListener(listener);
        SdkTests.idle();
        // Once the last listener is removed, the shadowed system location manager holds no update
        // listeners.
        assertTrue(shadowOf((android.location.LocationManager) ContextHolder.getContext().getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
    }
}
