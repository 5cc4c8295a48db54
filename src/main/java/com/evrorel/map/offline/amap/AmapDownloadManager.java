/*
 * Wraps the AMap SDK OfflineMapManager as one shared instance. It forwards download, pause,
 * restart, update and remove calls, and it turns the SDK's callbacks into log lines, toasts on the
 * top activity and events posted through EventUtil. The listener is a field initializer, so it
 * exists before the constructor body creates the first manager. Each recreated manager receives
 * that same listener. A province list that comes back empty causes the manager to be destroyed and
 * rebuilt once.
 */
package com.evrorel.map.offline.amap;

import android.content.Context;
import android.widget.Toast;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.evrorel.events.EventAmapOfflineMapOnDownload;
import com.evrorel.events.EventAmapOfflineStatusChanged;
import com.evrorel.map.util.LogUtil;
import com.evrorel.util.ActivityLifecycleListener;
import com.evrorel.util.ContextHolder;
import com.evrorel.util.EventUtil;

import java.util.ArrayList;
import java.util.List;

public class AmapDownloadManager {

    /**
     * Set by the constructor through recreateManager, so the forwarding methods call it directly.
     */
    public OfflineMapManager offlineMapManager = null;

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile AmapDownloadManager instance;

    /**
     * 离线地图下载回调监听
     */
    public OfflineMapManager.OfflineMapDownloadListener downloadListener = new OfflineMapManager.OfflineMapDownloadListener() {
        @Override
        public void onDownload(int status, int completeCode, String downName) {
            // Every status, listed or not, ends with an EventAmapOfflineMapOnDownload post after
            // the switch. Only SUCCESS also posts a status-changed event.
            switch (status) {
                /*
                 * UNZIP 更新地图或本地数据库，需要UI等待
                 */
                case OfflineMapStatus.UNZIP: {
                    // completeCode is logged as a percentage for the unzip, loading, pause and
                    // waiting states.
                    LogUtil.d("amap-unzip", "unzip: " + completeCode + "%," + downName);
                    break;
                }
                /*
                 * LOADING 下载中
                 */
                case OfflineMapStatus.LOADING: {
                    LogUtil.d("amap-download", "download: " + completeCode + "%," + downName);
                    break;
                }
                /*
                 * PAUSE 下载暂停
                 */
                case OfflineMapStatus.PAUSE: {
                    LogUtil.d("amap-pause", "pause: " + completeCode + "%," + downName);
                    break;
                }
                /*
                 * STOP 下载停止
                 */
                case OfflineMapStatus.STOP: {
                    break;
                }
                /*
                 * SUCCESS 下载完成
                 */
                case OfflineMapStatus.SUCCESS: {
                    EventUtil.post(new EventAmapOfflineStatusChanged());
                    break;
                }
                /*
                 * ERROR 下载出现异常
                 */
                case OfflineMapStatus.ERROR: {
                    LogUtil.e("amap-download", "download:  ERROR " + downName);
                    break;
                }
                /*
                 * EXCEPTION_AMAP 高德相关异常
                 */
                case OfflineMapStatus.EXCEPTION_AMAP: {
                    LogUtil.e("amap-download", "download:  EXCEPTION_AMAP " + downName);
                    break;
                }
                /*
                 * EXCEPTION_SDCARD SD卡相关异常
                 */
                case OfflineMapStatus.EXCEPTION_SDCARD: {
                    LogUtil.e("amap-download", "download:  EXCEPTION_SDCARD " + downName);
                    break;
                }
                case OfflineMapStatus.EXCEPTION_NETWORK_LOADING: {
                    LogUtil.e("amap-download", "download:  EXCEPTION_NETWORK_LOADING " + downName);
                    showToast("网络异常");
                    // A network failure pauses the downloads through this wrapper, right after the
                    // toast tells the user.
                    AmapDownloadManager.this.pause();
                    break;
                }
                case OfflineMapStatus.WAITING: {
                    LogUtil.d("amap-waiting", "WAITING: " + completeCode + "%," + downName);
                    break;
                }
            }
            EventUtil.post(new EventAmapOfflineMapOnDownload());
        }

        @Override
        public void onCheckUpdate(boolean hasNew, String name) {
            LogUtil.i("amap-demo", "onCheckUpdate " + name + " : " + hasNew);
            String str = hasNew ? "有更新" : "没有更新";
            showToast("检查 " + name + " 结果: " + str);
        }

        @Override
        public void onRemove(boolean success, String name, String describe) {
            LogUtil.i("amap-demo", "onRemove " + name + " : " + success + " , " + describe);
            // Both events are posted whether or not the removal succeeded, so the lists refresh in
            // either case.
            EventUtil.post(new EventAmapOfflineMapOnDownload());
            EventUtil.post(new EventAmapOfflineStatusChanged());
            showToast("删除 " + name + " : " + ((success) ? "成功" : "失败"));
        }
    };

    public AmapDownloadManager(Context context) {
        recreateManager(context);
    }

    /**
     * Builds the single instance lazily from ContextHolder's context. The second null check inside
     * the class lock keeps two threads from each creating one.
     */
    public static AmapDownloadManager getInstance() {
        if (instance == null) {
            synchronized (AmapDownloadManager.class) {
                if (instance == null)
                    instance = new AmapDownloadManager(ContextHolder.getContext());
            }
        }
        return instance;
    }

    public void destroy() {
        offlineMapManager.destroy();
    }

    public void downloadByCityName(String cityName) throws AMapException {
        offlineMapManager.downloadByCityName(cityName);
    }

    public void downloadByProvinceName(String proname) throws AMapException {
        offlineMapManager.downloadByProvinceName(proname);
    }

    /**
     * Sums the amount downloaded so far across finished and in-progress cities, in the same unit
     * that getSize returns.
     */
    public long getDownloadCitySize() {
        ArrayList<OfflineMapCity> downOfflineMapCityList = new ArrayList<>();
        downOfflineMapCityList.addAll(getDownloadOfflineMapCityList());
        downOfflineMapCityList.addAll(getDownloadingCityList());

        long dlSize = 0;
        for (OfflineMapCity city : downOfflineMapCityList) {
            // Counts the downloaded part of each city. A code outside 0..100 adds the full size.
            // Multiplying before dividing keeps the percent from truncating to zero.
            long total = city.getSize();
            int percent = city.getcompleteCode();
            if (percent >= 0 && percent <= 100)
                total = total * percent / 100;
            dlSize += total;
        }
        return dlSize;
    }

    public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
        return offlineMapManager.getDownloadOfflineMapCityList();
    }

    public ArrayList<OfflineMapCity> getDownloadingCityList() {
        return offlineMapManager.getDownloadingCityList();
    }

    public List<OfflineMapProvince> getOfflineMapProvinceList() {
        ArrayList<OfflineMapProvince> result = offlineMapManager.getOfflineMapProvinceList();
        // A null or empty list triggers one rebuild of the manager and one retry. The retry's
        // result is returned as it is, so callers can still get null or an empty list.
        if (result == null || result.isEmpty()){
            recreateManager(ContextHolder.getContext());
            result = offlineMapManager.getOfflineMapProvinceList();
        }
        return result;
    }

    public void pause() {
        offlineMapManager.pause();
    }

    public void remove(String cityName) {
        offlineMapManager.remove(cityName);
    }

    public void restart() {
        offlineMapManager.restart();
    }

    public void updateOfflineCityByName(String city) throws AMapException {
        offlineMapManager.updateOfflineCityByName(city);
    }

    private void recreateManager(Context mContext) {
        // Destroying the old manager first leaves only one live manager reporting to
        // downloadListener.
        if (offlineMapManager != null) {
            offlineMapManager.destroy();
        }
        offlineMapManager = new OfflineMapManager(mContext, downloadListener);
    }

    private void showToast(String text) {
        // The toast uses the activity that ActivityLifecycleListener reports as on top, not the
        // context held by ContextHolder.
        Toast.makeText(ActivityLifecycleListener.getTopActivity(), text, Toast.LENGTH_LONG).show();
    }
}
