/*
 * One row of the AMap offline-map city list. The constructor inflates the row and registers it as
 * its own click and long-click handler. setOffLineCity binds a city's name, size and status text.
 * The handlers read that city's current state and call the shared AmapDownloadManager to pause,
 * update, download or remove.
 */
package com.evrorel.map.offline.amap;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.evrorel.R;
import com.evrorel.map.util.LogUtil;

import java.util.Locale;

/**
 * 离线城市列表的一行：名称、大小、下载状态。点击开始下载（整省行按省下载）或更新，下载中点击暂停；长按删除已下载的城市。
 */
public class AmapOfflineChild implements View.OnClickListener, View.OnLongClickListener {
    public final AmapDownloadManager downloadManager;
    public final View offLineChildView;
    public final TextView tvName;
    public final TextView tvSize;
    public final TextView tvStatus;
    public OfflineMapCity city;
    public boolean isProvince = false;

    public AmapOfflineChild(Context context, AmapDownloadManager downloadManager) {
        this.downloadManager = downloadManager;
        offLineChildView = View.inflate(context, R.layout.amap_offlinemap_child, null);
        tvName = offLineChildView.findViewById(R.id.name);
        tvSize = offLineChildView.findViewById(R.id.name_size);
        tvStatus = offLineChildView.findViewById(R.id.download_progress_status);
        offLineChildView.setOnClickListener(this);
        offLineChildView.setOnLongClickListener(this);
    }

    public View getOffLineChildView() {
        return offLineChildView;
    }

    public void setProvince(boolean isProvince) {
        this.isProvince = isProvince;
    }

    public void setOffLineCity(OfflineMapCity city) {
        this.city = city;
        tvName.setText(city.getCity());
        // Bytes shown as megabytes with one decimal, e.g. 15728640 bytes gives "15.0 M"; the
        // explicit locale keeps the decimal point fixed.
        tvSize.setText(String.format(Locale.CHINA, "%.1f M", city.getSize() / 1024f / 1024f));
        tvStatus.setText(getStatusText(city.getState(), city.getcompleteCode()));
    }

    /**
     * A percentage is appended only for loading, unzipping and paused states; all error kinds
     * share one label and unknown states give an empty string.
     */
    public static String getStatusText(int state, int completeCode) {
        switch (state) {
            case OfflineMapStatus.LOADING:
                return "下载中 " + completeCode + "%";
            case OfflineMapStatus.UNZIP:
                return "解压中 " + completeCode + "%";
            case OfflineMapStatus.WAITING:
                return "等待中";
            case OfflineMapStatus.PAUSE:
                return "暂停中 " + completeCode + "%";
            case OfflineMapStatus.SUCCESS:
                return "已下载";
            case OfflineMapStatus.NEW_VERSION:
                return "有更新";
            case OfflineMapStatus.ERROR:
            case OfflineMapStatus.EXCEPTION_AMAP:
            case OfflineMapStatus.EXCEPTION_NETWORK_LOADING:
            case OfflineMapStatus.EXCEPTION_SDCARD:
                return "下载出错";
            default:
                return "";
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before a city is bound are ignored.
        if (city == null) {
            return;
        }
        int state = city.getState();
        // A download is active, so the click pauses; pause() is called without naming a city.
        if (state == OfflineMapStatus.LOADING || state == OfflineMapStatus.WAITING) {
            downloadManager.pause();
        } else if (state != OfflineMapStatus.SUCCESS && state != OfflineMapStatus.UNZIP) {
            try {
                // An available update takes precedence over the province flag.
                if (state == OfflineMapStatus.NEW_VERSION) {
                    downloadManager.updateOfflineCityByName(city.getCity());
                } else if (isProvince) {
                    downloadManager.downloadByProvinceName(city.getCity());
                } else {
                    downloadManager.downloadByCityName(city.getCity());
                }
            } catch (AMapException e) {
                // Failures are only logged; the status text is left unchanged.
                LogUtil.e(e);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Only fully downloaded cities can be deleted; otherwise false leaves the long press
        // unconsumed.
        if (city != null && city.getState() == OfflineMapStatus.SUCCESS) {
            downloadManager.remove(city.getCity());
            return true;
        }
        return false;
    }
}
