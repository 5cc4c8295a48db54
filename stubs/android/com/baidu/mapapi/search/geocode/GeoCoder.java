// Stand-in for Baidu's geocoder (com.baidu.mapapi.search.geocode), which no registry serves.
// Only the members this project calls. Reverse geocoding is handed on to Android's
// android.location.Geocoder (after converting the BD-09 point back to WGS-84) on a background
// thread; the listener gets the joined address lines on the main thread, or a result with a
// null address when the platform geocoder is missing or finds nothing.
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.evrorel.map.model.CoordinateCorrectType;
import com.evrorel.util.ContextHolder;
import com.evrorel.util.LocationUtil;

import java.util.List;
import java.util.Locale;

public class GeoCoder {
    private volatile OnGetGeoCoderResultListener listener;
    private volatile boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Starts the lookup; false when the option has no point or this coder was destroyed. */
    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.getLocation() == null) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ReverseGeoCodeResult result = new ReverseGeoCodeResult(lookUp(option.getLocation()));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        OnGetGeoCoderResultListener l = listener;
                        if (l != null) {
                            l.onGetReverseGeoCodeResult(result);
                        }
                    }
                });
            }
        }, "GeoCoder").start();
        return true;
    }

    private static String lookUp(com.baidu.mapapi.model.LatLng bd09) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        com.amap.api.maps.model.LatLng gps = LocationUtil.correctLocation(
                new com.amap.api.maps.model.LatLng(bd09.latitude, bd09.longitude, false),
                CoordinateCorrectType.baidu, CoordinateCorrectType.gps);
        try {
            List<Address> addresses = new Geocoder(ContextHolder.getContext(), Locale.CHINA)
                    .getFromLocation(gps.latitude, gps.longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                text.append(address.getAddressLine(i));
            }
            return text.length() > 0 ? text.toString() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
