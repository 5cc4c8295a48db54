/*
 * Brings up the SDK in a fixed order: the context holder, then a package-name check, event and
 * activity-lifecycle setup, the map SDK and the three upload loops. A network listener restarts
 * the uploads whenever the network becomes usable and broadcasts every usability change. A
 * background thread resumes offline map tasks and initializes the QbSdk X5 environment.
 */
package com.evrorel;

import android.app.Application;

import com.evrorel.events.EventNetworkUseableChanged;
import com.evrorel.map.offline.tile.OfflineManager;
import com.evrorel.map.util.LogUtil;
import com.evrorel.map.util.NetworkUtil;
import com.evrorel.util.ActivityLifecycleListener;
import com.evrorel.util.ContextHolder;
import com.evrorel.util.EventUtil;
import com.tencent.smtt.sdk.QbSdk;

public class SDKInitializer {
    /**
     * ContextHolder must be set first: the next line and EvrorelConfiger's static setup both read
     * it.
     */
    public static void initialize(final Application application) {
        ContextHolder.init(application);
        String packageName=ContextHolder.getContext().getPackageName();
        // Any other package name aborts with a RuntimeException before events, lifecycle tracking
        // or uploads start.
        if(!packageName.equals("com.zenlemex.xcapp")){
            throw new RuntimeException("未授权应用");
        }
        EventUtil.init();
        ActivityLifecycleListener.register(application);
        // Map SDK failures are only printed, so initialization continues without it.
        try {
            com.baidu.mapapi.SDKInitializer.setHttpsEnable(true);
            com.baidu.mapapi.SDKInitializer.initialize(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //触发上传任务
        DataUploadManager.getInstance().uploadTrackPoints();
        DataUploadManager.getInstance().uploadTaskProblem();
        DataUploadManager.getInstance().uploadTrackStatistics();
        NetworkUtil.addNetworkListener(new NetworkUtil.NetworkListener() {
            @Override
            public void useableChanged(boolean pOld, boolean pCurrent) {
                // Uploads restart only on a switch to usable, while the event is posted for both
                // directions.
                if (pCurrent) {
                    //触发上传任务
                    DataUploadManager.getInstance().uploadTrackPoints();
                    DataUploadManager.getInstance().uploadTaskProblem();
                    DataUploadManager.getInstance().uploadTrackStatistics();
                }
                EventUtil.post(new EventNetworkUseableChanged(pOld, pCurrent));
            }

            @Override
            public void wifiToNet() {

            }

            @Override
            public void netToWifi() {

            }
        });
        // Offline map resumption and the X5 setup run on their own thread, so initialize returns
        // without waiting for them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OfflineManager.getInstance().resumeAllTask();
                //强制在非WiFi网络环境下进行内核下载
                QbSdk.setDownloadWithoutWifi(true);

                //x5内核初始化接口
                QbSdk.initX5Environment(application,  new QbSdk.PreInitCallback() {
                            @Override
                            public void onViewInitFinished(boolean loaded) {
                                LogUtil.e("腾讯X5内核加载 "+(loaded?"成功":"失败"));
                            }
                            @Override
                            public void onCoreInitFinished() {
                                LogUtil.e("initX5Environment onCoreInitFinished");
                            }
                        });
            }
        }).start();
    }
}
