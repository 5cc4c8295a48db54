/*
 * Singleton hub between one GpsLocationProvider and a set of LocationListener objects. Adding a
 * listener calls start on the provider and removing the last one stops it; setLocateFrequency
 * calls start again only while listeners exist. Incoming locations, connection changes and
 * satellite counts are stored in fields and passed to every listener, and isGpsConnected and
 * getGpsSignalLevel combine the stored satellite count with the connection flag or the last
 * location's accuracy.
 */
package com.evrorel.locate;

import com.evrorel.EvrorelConfiger;
import com.evrorel.locate.interfaces.LocationListener;
import com.evrorel.locate.locationprovider.GpsLocationProvider;
import com.evrorel.locate.model.EvrorelLocation;
import com.evrorel.map.util.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;

public class LocateManager {
    public static volatile LocateManager instance;
    public final GpsLocationProvider gpsProvider = new GpsLocationProvider();
    public int locateFrequency = EvrorelConfiger.LocateFrequencyDefault;
    public HashSet<LocationListener> locationListeners = new HashSet<>();
    public EvrorelLocation currentLocation;
    public boolean gpsConnected = false;
    /**
     * Last logged connection state, used only so each transition is logged once.
     */
    public boolean lastGpsConnected = false;
    public int satelliteNum = 0;
    /**
     * Last satellite count written to the log; it can lag satelliteNum because small changes at 5
     * or above are not logged.
     */
    public int lastSatelliteNum = 0;

    public static LocateManager getInstance() {
        if (instance == null) {
            synchronized (LocateManager.class) {
                if (instance == null)
                    instance = new LocateManager();
            }
        }
        return instance;
    }

    // 设置是否允许使用网络定位
    public void setAllowNetProvider(boolean allow) {
        gpsProvider.setAllowNetProvider(allow);
    }

    // 设置定位频率
    public void setLocateFrequency(int locateFrequency) {
        this.locateFrequency = locateFrequency;
        if (!this.locationListeners.isEmpty())
            this.gpsProvider.start();
    }

    // 获取定位频率
    public int getLocateFrequency() {
        return this.locateFrequency;
    }

    public void addLocationListener(LocationListener listener) {
        this.locationListeners.add(listener);
        // The set is never empty right after add, so start runs on every call, even for a listener
        // already present.
        if (!this.locationListeners.isEmpty()){
            this.gpsProvider.start();
            // 第一个才给提示
            if(this.locationListeners.size() == 1)
                LogUtil.logToFileWhenRecord("开始定位");
        }
    }

    public void removeLocationListener(LocationListener listener) {
        this.locationListeners.remove(listener);
        // Removing an absent listener while the set is already empty still stops the provider and
        // logs again.
        if (this.locationListeners.isEmpty()) {
            this.gpsProvider.stop();
            LogUtil.logToFileWhenRecord("停止定位");
        }
    }

    public void notifyNewLocation(EvrorelLocation location) {
        this.currentLocation = location;
        // Iterates over a copy, so a listener may add or remove listeners from its callback.
        for (LocationListener listener : new ArrayList<>(this.locationListeners))
            listener.onNewLocation(location);
    }

    // 当前已收到的定位信息
    public EvrorelLocation getCurrentLocation() {
        return currentLocation;
    }

    public void notifyGpsConnectChanged(boolean connected) {
        // Logs only on a transition from the last logged state, but listeners are notified on
        // every call.
        if(lastGpsConnected != connected) {
            lastGpsConnected = connected;
            LogUtil.logToFileWhenRecord("卫星连接改变：" + (connected ? "已连接" : "已断开"));
        }
        this.gpsConnected = connected;
        // Listeners get isGpsConnected, not the raw flag, so they see false with 3 or fewer
        // satellites even when connected is true. The live set is iterated here, so a listener
        // must not add or remove listeners from this callback.
        for (LocationListener listener : this.locationListeners)
            listener.onGpsConnectChanged(isGpsConnected());
    }

    /**
     *  信号级别， 0，无信号， 1弱 2中 3 强
     * @return 0，1，2，3
     */
    public int getGpsSignalLevel() {
        // Fewer than 3 satellites or no fix gives level 0. Otherwise accuracy decides.
        if(this.satelliteNum < 3 || currentLocation == null) {
            return 0;
        }
        // Example: accuracy 80 gives 1, 35 gives 2 and 15 gives 3.
        if (currentLocation.accuracy > 50) {
            return 1;
        } else {
            if (currentLocation.accuracy > 20 && currentLocation.accuracy <= 50) {
                return 2;
            }
            if (currentLocation.accuracy <= 20) {
                return 3;
            }
        }
        return 0;
    }

    public boolean isGpsConnected() {
        // Needs at least 4 satellites, while getGpsSignalLevel already grades from 3; both read
        // the stored satelliteNum.
        return this.gpsConnected && satelliteNum > 3;
    }

    // 卫星数变化时，卫星数小于5或变化达到5才记录
    public void notifySatelliteNumChanged(int satelliteNum) {
        if(lastSatelliteNum != satelliteNum) {
            // Example: from a logged 10, a change to 7 is not logged, 4 is logged for being below
            // 5, and 15 is logged for a difference of 5; lastSatelliteNum moves only when a line
            // is logged.
            if (satelliteNum < 5 || Math.abs(lastSatelliteNum - satelliteNum) >= 5) {
                lastSatelliteNum = satelliteNum;
                LogUtil.logToFileWhenRecord("卫星连接数改变：" + satelliteNum);
            }
        }
        this.satelliteNum = satelliteNum;
        // The live set is iterated here too, so listeners must not change the set from this
        // callback.
        for (LocationListener listener : this.locationListeners)
            listener.onSatelliteNumChanged(satelliteNum);
    }

    public int getSatelliteNum() {
        return satelliteNum;
    }


}
