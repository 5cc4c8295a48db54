package com.evrorel;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.location.GpsStatus;
import android.location.LocationManager;

import com.evrorel.locate.GnssStatusManager;
import com.evrorel.locate.LocateManager;
import com.evrorel.map.util.NetworkUtil;
import com.evrorel.step.StepManager;
import com.evrorel.step.db.StepOpenHelper;
import com.evrorel.step.db.history.TodayStepHistoryDB;
import com.evrorel.step.db.total.TodayTotalStepDB;
import com.evrorel.track.TrackAutoPauseManager;
import com.evrorel.track.TrackManager;
import com.evrorel.track.db.TaskProblemDB;
import com.evrorel.track.db.TaskProblemFileDB;
import com.evrorel.track.db.TrackDB;
import com.evrorel.track.db.TrackOpenHelper;
import com.evrorel.track.db.TrackPointDB;
import com.evrorel.util.ContextHolder;
import com.evrorel.util.EventUtil;
import com.evrorel.util.FileUtil;
import com.evrorel.util.ScreenObserverUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Test support: Robolectric gives every test a new application and files directory, while the
 * SDK's singletons and configured paths are static; this points them at the current test.
 */
public final class SdkTests {

    /** A fresh SDK state for the current test's application, with a usable network. */
    public static Application reset() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.init(app);
        EventUtil.init();
        String files = app.getExternalFilesDir(null).getAbsolutePath();
        EvrorelConfiger.AppFilePath = files;
        EvrorelConfiger.DBPath = FileUtil.getFolderPathAfterCheckExist(files + "/db");
        EvrorelConfiger.TrackPath = FileUtil.getFolderPathAfterCheckExist(files + "/track");
        EvrorelConfiger.CachePath = FileUtil.getFolderPathAfterCheckExist(files + "/cache");
        if (TrackOpenHelper.instance != null) TrackOpenHelper.instance.close();
        if (StepOpenHelper.instance != null) StepOpenHelper.instance.close();
        TrackOpenHelper.instance = null;
        TrackDB.instance = null;
        TrackPointDB.instance = null;
        TaskProblemDB.instance = null;
        TaskProblemFileDB.instance = null;
        StepOpenHelper.instance = null;
        TodayStepHistoryDB.instance = null;
        TodayTotalStepDB.instance = null;
        StepManager.INSTANCE = null;
        if (TrackManager.instance != null) EventUtil.unregister(TrackManager.instance);
        TrackManager.instance = null;
        TrackAutoPauseManager.instance = null;
        LocateManager.instance = null;
        com.evrorel.locate.LocationManager.instance = null;
        GnssStatusManager.instance = null;
        ScreenObserverUtil.instance = null;
        DataUploadManager.instance = null;
        NetworkUtil.registered = true;
        NetworkUtil.networkAvailable = true;
        NetworkUtil.netType = 4;
        NetworkUtil.listeners.clear();
        return app;
    }

    /** A fix as Android's location manager gives it (speed 1.2 m/s). */
    public static Location fix(String provider, double lat, double lng, float accuracy, double altitude, long time) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        location.setAltitude(altitude);
        location.setSpeed(1.2f);
        location.setTime(time);
        location.setElapsedRealtimeNanos(time * 1_000_000L);
        return location;
    }

    /** Enables GPS and network, as on a phone with location on. */
    public static ShadowLocationManager locationOn() {
        ShadowLocationManager shadow = Shadows.shadowOf((LocationManager) ContextHolder.getContext().getSystemService(Context.LOCATION_SERVICE));
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        return shadow;
    }

    /** Hands a fix to the location manager's listeners and runs the main looper. */
    public static void send(Location location) {
        Shadows.shadowOf((LocationManager) ContextHolder.getContext().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric refuses GpsStatus listeners above API 30 whatever the app targets; the framework
     * allows them for apps targeting 30 or lower, as this one does.
     */
    @Implements(LocationManager.class)
    public static class GpsStatusLocationManager extends ShadowLocationManager {
        public final Set<GpsStatus.Listener> gpsListeners = new HashSet<>();

        @Implementation
        @Override
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            return gpsListeners.add(listener);
        }

        @Implementation
        @Override
        protected void removeGpsStatusListener(GpsStatus.Listener listener) {
            gpsListeners.remove(listener);
        }
    }
}
