// Stand-in for Baidu's location client (com.baidu.location.LocationClient), which no registry
// serves; only the members this project calls. It hands on to Android's LocationManager: while
// started it asks the network provider (and GPS too when the option opens it) for updates every
// scan span, and hands each fix to the registered listeners on the main thread as a BDLocation in
// the option's coordinate type (Android reports WGS-84; gcj02 and bd09ll are converted).
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;
import com.evrorel.map.model.CoordinateCorrectType;
import com.evrorel.util.LocationUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final LocationManager locationManager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started = false;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    @SuppressLint("MissingPermission")
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        // A scan span under 1000 ms, including the default 0, still gives repeated updates once a
        // second in this stub, while Baidu's client gives a single fix for a span below 1000 ms.
        long interval = Math.max(option.getScanSpan(), 1000);
        for (String provider : providers()) {
            try {
                locationManager.requestLocationUpdates(provider, interval, 0f, platformListener, Looper.getMainLooper());
            } catch (RuntimeException e) {
                // provider missing or permission not granted: no fixes from it
            }
        }
    }

    public synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        locationManager.removeUpdates(platformListener);
    }

    /** Hands the latest known fix to the listeners at once, when there is one. */
    @SuppressLint("MissingPermission")
    public void requestLocation() {
        // Baidu's requestLocation asks the SDK for a fix that arrives later through the listeners;
        // this stub only replays a cached last-known fix synchronously, and does nothing when it
        // is stopped or no fix is cached.
        if (!isStarted()) {
            return;
        }
        for (String provider : providers()) {
            try {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    deliver(last);
                    return;
                }
            } catch (RuntimeException e) {
                // provider missing or permission not granted
            }
        }
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>(2);
        providers.add(LocationManager.NETWORK_PROVIDER);
        if (option.isOpenGps()) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        return providers;
    }

    private void deliver(Location location) {
        BDLocation bdLocation = toBDLocation(location);
        List<BDAbstractLocationListener> copy;
        synchronized (this) {
            if (!started) {
                return;
            }
            copy = new ArrayList<>(listeners);
        }
        for (BDAbstractLocationListener listener : copy) {
            listener.onReceiveLocation(bdLocation);
        }
    }

    private BDLocation toBDLocation(Location location) {
        String coorType = option.getCoorType() == null ? "gcj02" : option.getCoorType();
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude(), false);
        if ("gcj02".equalsIgnoreCase(coorType)) {
            latLng = LocationUtil.correctLocation(latLng, CoordinateCorrectType.gps, CoordinateCorrectType.gcj);
        } else if ("bd09ll".equalsIgnoreCase(coorType)) {
            latLng = LocationUtil.correctLocation(latLng, CoordinateCorrectType.gps, CoordinateCorrectType.baidu);
        }
        int type = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(location.getTime()));
        return new BDLocation(type, latLng.latitude, latLng.longitude, location.getAltitude(), coorType, time,
                location.getAccuracy(), location.getBearing(), location.getSpeed());
    }
}
