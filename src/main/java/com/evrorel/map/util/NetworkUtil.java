/*
 * Keeps a process-wide snapshot of connectivity in static fields and tells registered listeners
 * when it changes. A broadcast receiver for connectivity changes records the old usability and
 * type, re-queries ConnectivityManager and TelephonyManager, stores the new values, then calls
 * each listener. isNetworkUseable registers that receiver on first use and seeds the fields, so
 * readers that never pass through it see the initial false and 0. Network types are ints: 4 wifi,
 * 1 2g, 2 3g, 3 4g, 0 none.
 */
package com.evrorel.map.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evrorel.map.model.NetType;
import com.evrorel.util.ContextHolder;

import java.util.HashSet;

public class NetworkUtil {
    /**
     * Cached result of hasAvailableNetwork. It changes only through setNetworkAvailable, the
     * receiver or the first isNetworkUseable call, and getNetType reads it for its fallback.
     */
    public static boolean networkAvailable = false;
    public static boolean registered = false;
    /**
     * Cached type code, 0 until the receiver or the first isNetworkUseable call stores one.
     */
    @NetType
    public static int netType = 0;

    /**
     * Called from connectivityReceiver, once per listener per broadcast, after the static fields
     * already hold the new state.
     */
    public interface NetworkListener {
        void netToWifi();

        void wifiToNet();

        /**
         * @param state     whether the network was usable before the change
         * @param available whether the network is usable after the change
         */
        void useableChanged(boolean state, boolean available);
    }

    public static BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Snapshot the cached state before it is overwritten, so the old and new values can be
            // compared.
            boolean oldState = NetworkUtil.getNetworkAvailable();
            int oldNetType = NetworkUtil.getCurrentNetType();
            boolean oldUseable = NetworkUtil.isUseable(oldState, oldNetType);

            // Availability must be stored before getNetType runs, because its fallback reads
            // networkAvailable; swapping these lines would classify the type with the stale value.
            setNetworkAvailable(isNetworkAvailable());
            setNetType(getNetType());
            boolean newUseable = NetworkUtil.isUseable(NetworkUtil.getNetworkAvailable(), NetworkUtil.getCurrentNetType());

            // Both checks below run for each listener, so a single broadcast can fire
            // useableChanged and also a type callback.
            for (NetworkListener l : (HashSet<NetworkListener>) getListeners()) {
                // useableChanged fires only when usability flips.
                if (oldUseable != newUseable) {
                    l.useableChanged(oldUseable, newUseable);
                }

                int currentNetType = NetworkUtil.getCurrentNetType();
                // Type callbacks need a connection both before and after the broadcast. A change
                // into 4 calls netToWifi; every other change, such as 4 to 3 or 1 to 3, calls
                // wifiToNet.
                if (NetworkUtil.getNetworkAvailable() && oldState && currentNetType != oldNetType) {
                    boolean netToWifi = currentNetType == 4 && oldNetType != 4;
                    if (netToWifi) {
                        l.netToWifi();
                    } else {
                        l.wifiToNet();
                    }
                }
            }
        }
    };

    public static int setNetType(@NetType int netType) {
        NetworkUtil.netType = netType;
        return netType;
    }

    @NetType
    public static int getCurrentNetType() {
        return netType;
    }

    public static boolean setNetworkAvailable(boolean networkAvailable) {
        NetworkUtil.networkAvailable = networkAvailable;
        return networkAvailable;
    }

    public static boolean getNetworkAvailable() {
        return networkAvailable;
    }

    /**
     * Registers on the application context, so the receiver is not bound to an activity. The flag
     * is set first, which makes repeat calls no-ops.
     */
    public static void registerReceiver() {
        if (!registered) {
            registered = true;
            IntentFilter connectivityFilter = new IntentFilter();
            connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            ContextHolder.getContext().getApplicationContext().registerReceiver(connectivityReceiver,
                    connectivityFilter);
        }
    }

    public static boolean isUseable(boolean available, @NetType int nettype) {
        return isUseableNetType(available, nettype);
    }

    // 4: wifi, 1: 2g, 2: 3g, 3: 4g
    public static boolean isUseableNetType(boolean available, @NetType int nettype) {
        // Type 0 is never usable, even when available is true: (true, 0) gives false and (true, 2)
        // gives true.
        return available && (nettype == 4 ||
                nettype == 1 || nettype == 2 || nettype == 3);
    }

    /**
     * Uses isAvailable on the active network, while getNetType requires isConnected. With no
     * active network the result is false.
     */
    public static boolean hasAvailableNetwork() {
        ConnectivityManager manager = (ConnectivityManager) ContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = manager.getActiveNetworkInfo();
        return activeInfo != null && activeInfo.isAvailable();
    }

    public static boolean isNetworkAvailable() {
        return hasAvailableNetwork();
    }

    /**
     * @return 4 for wifi, 1 for 2g, 2 for 3g, 3 for 4g, 0 for no network
     */
    @NetType
    public static int getNetType() {
        ConnectivityManager manager = (ConnectivityManager) ContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = manager.getActiveNetworkInfo();
        // Only a connected network is classified here. A disconnected one, or a mobile radio type
        // not listed below, falls through to the fallback at the end.
        if (activeInfo != null && activeInfo.isConnected()) {
            String info = activeInfo.getTypeName();
            boolean isWiFi = info.equalsIgnoreCase("WIFI");
            boolean isMOBILE = info.equalsIgnoreCase("MOBILE");
            if (isWiFi) {
                return 4;
            } else if (isMOBILE) {
                // A non-empty default proxy host classifies the mobile link as 1 before the radio
                // type is looked at.
                String proxyHost = Proxy.getDefaultHost();
                if (!TextUtils.isEmpty(proxyHost)) {
                    return 1;
                }
                TelephonyManager mTelephonyManager = (TelephonyManager) ContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                int type = mTelephonyManager.getNetworkType();
                if (type == TelephonyManager.NETWORK_TYPE_GPRS
                        || type == TelephonyManager.NETWORK_TYPE_EDGE
                        || type == TelephonyManager.NETWORK_TYPE_CDMA
                        || type == TelephonyManager.NETWORK_TYPE_1xRTT
                        || type == TelephonyManager.NETWORK_TYPE_IDEN) {
                    return 1;
                } else if (type == TelephonyManager.NETWORK_TYPE_UMTS
                        || type == TelephonyManager.NETWORK_TYPE_HSDPA
                        || type == TelephonyManager.NETWORK_TYPE_HSUPA
                        || type == TelephonyManager.NETWORK_TYPE_HSPA
                        || type == TelephonyManager.NETWORK_TYPE_EVDO_0
                        || type == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || type == TelephonyManager.NETWORK_TYPE_HSPAP
                        || type == TelephonyManager.NETWORK_TYPE_EHRPD
                        || type == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                    return 2;
                } else if (type == TelephonyManager.NETWORK_TYPE_LTE) {
                    return 3;
                }
            }
        }

        // available but of unknown type: reported as 4g
        if (networkAvailable) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * Queries the live type through getNetType rather than the cached netType; 0 maps to unknown.
     */
    public static String getNetTypeName() {
        int netType = getNetType();

        if (netType == 4) {
            return "wifi";
        } else if (netType == 1) {
            return "2g";
        } else if (netType == 2) {
            return "3g";
        } else if (netType == 3) {
            return "4g";
        }
        return "unknown";
    }

    /**
     * A set, so registering the same listener twice keeps one entry and the second add returns
     * false.
     */
    public final static HashSet<NetworkListener> listeners = new HashSet<>();

    public static HashSet getListeners() {
        return listeners;
    }

    /**
     * Seeds the cache on the first call, reading availability before getNetType because that
     * method's fallback depends on it. Later calls return the cached values that the receiver
     * keeps current.
     */
    public static boolean isNetworkUseable() {
        if (!registered) {
            registerReceiver();
            networkAvailable = hasAvailableNetwork();
            netType = getNetType();
        }
        return isUseableNetType(networkAvailable, netType);
    }

    public static boolean isWifi() {
        // Usability comes from the cache, but the wifi test queries the system again on every
        // call.
        return isNetworkUseable() && getNetType() == 4;
    }

    public static boolean pingIpAddress(String uri, int count) {
        try {
            // Runs the system ping with count echo requests and a 10 second deadline. waitFor
            // blocks the calling thread until the process exits, and exit status 0 maps to true.
            Process process = Runtime.getRuntime().exec(new String[]{
                    "ping", "-c", String.valueOf(count), "-w", "10", String.valueOf(uri)});
            int status = process.waitFor();
            if (status == 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public static boolean addNetworkListener(NetworkListener l) {
        return listeners.add(l);
    }

    public static boolean removeNetworkListener(NetworkListener l) {
        return listeners.remove(l);
    }
}
