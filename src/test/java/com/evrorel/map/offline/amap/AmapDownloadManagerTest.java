/*
 * Tests AmapDownloadManager over AMap's offline map manager. pause and both download methods are
 * overridden to append to calls, and pause still calls super; downloads are recorded but never
 * started. The test object registers with EventUtil in setUp and counts each event type it
 * receives. The remaining checks cover AmapOfflineListAdapter's province and city rows and
 * AmapOfflinePagerAdapter's pages.
 */
package com.evrorel.map.offline.amap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.evrorel.R;
import com.evrorel.events.EventAmapOfflineMapOnDownload;
import com.evrorel.events.EventAmapOfflineStatusChanged;
import com.evrorel.util.ActivityLifecycleListener;
import com.evrorel.util.ContextHolder;
import com.evrorel.util.EventUtil;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AmapDownloadManagerTest {
    /**
     * Overridden calls in order, compared as one string through toString.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private AmapDownloadManager manager;
    public int downloadEvents, statusEvents;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.init(app);
        // The static callbacks are cleared so that register starts anew on each test's
        // application.
        ActivityLifecycleListener.lifecycleCallbacks = null;
        ActivityLifecycleListener.register(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventUtil.register(this);
        manager = new AmapDownloadManager(app) {
            @Override
            public void pause() {
                calls.add("pause");
                super.pause();
            }

            @Override
            public void downloadByCityName(String cityName) {
                calls.add("city " + cityName);
            }

            @Override
            public void downloadByProvinceName(String name) {
                calls.add("province " + name);
            }
        };
    }

    @After
    public void tearDown() {
        EventUtil.unregister(this);
    }

    @Subscribe
    public void onDownload(EventAmapOfflineMapOnDownload event) {
        downloadEvents++;
    }

    @Subscribe
    public void onStatus(EventAmapOfflineStatusChanged event) {
        statusEvents++;
    }

    /** AMap's own offline manager lists the provinces; its statuses become events, toasts and a pause. */
    @Test
    public void provincesAreListedAndStatusesBecomeEvents() {
        List<OfflineMapProvince> provinces = manager.getOfflineMapProvinceList();
        // The province list comes from AMap's own offline data, which holds more than 30 entries.
        assertTrue(provinces.size() > 30);
        assertEquals(0, manager.getDownloadCitySize());

        OfflineMapManager.OfflineMapDownloadListener listener = manager.downloadListener;
        // A LOADING status raises a download event but no status event.
        listener.onDownload(OfflineMapStatus.LOADING, 35, "杭州市");
        assertEquals(1, downloadEvents);
        assertEquals(0, statusEvents);
        // SUCCESS raises both kinds of event.
        listener.onDownload(OfflineMapStatus.SUCCESS, 100, "杭州市");
        assertEquals(2, downloadEvents);
        assertEquals(1, statusEvents);
        // A network error shows a toast and pauses the manager, which calls reaches as "pause".
        listener.onDownload(OfflineMapStatus.EXCEPTION_NETWORK_LOADING, 40, "宁波市");
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertEquals("[pause]", calls.toString());
        listener.onRemove(true, "杭州市", "");
        // Across the network error and the removal, download events rise from 2 to 4 and status
        // events from 1 to 2.
        assertEquals(4, downloadEvents);
        assertEquals(2, statusEvents);
        assertEquals("删除 杭州市 : 成功", ShadowToast.getTextOfLatestToast());
        listener.onCheckUpdate(false, "杭州市");
        // A check with no update also ends in a toast naming the city.
        assertEquals("检查 杭州市 结果: 没有更新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void provincesAfterTheThirdGetAWholeProvinceRow() {
        List<OfflineMapProvince> provinces = manager.getOfflineMapProvinceList();
        AmapOfflineListAdapter adapter = new AmapOfflineListAdapter(provinces, manager, activity);
        assertEquals(provinces.size(), adapter.getGroupCount());
        assertEquals(provinces.get(0).getCityList().size(), adapter.getChildrenCount(0));
        OfflineMapProvince fourth = provinces.get(3);
        // A fourth province with 11 cities, for example, has 12 children.
        assertEquals(fourth.getCityList().size() + 1, adapter.getChildrenCount(3));
        View group = adapter.getGroupView(3, false, null, null);
        assertEquals(fourth.getProvinceName(), ((TextView) group.findViewById(R.id.group_text)).getText().toString());

        View row = adapter.getChildView(3, 0, false, null, null);
        assertEquals(fourth.getProvinceName(), text(row, R.id.name));
        // Clicking the province row calls downloadByProvinceName, the first entry in calls.
        row.performClick();
        OfflineMapCity city = fourth.getCityList().get(1);
        city.setState(OfflineMapStatus.LOADING);
        city.setCompleteCode(35);
        // Child 2 shows the city at index 1, shifted by the province row; the old row is passed in
        // for reuse.
        row = adapter.getChildView(3, 2, false, row, null);
        assertEquals(city.getCity(), text(row, R.id.name));
        assertEquals("下载中 35%", text(row, R.id.download_progress_status));
        // Clicking a city in LOADING state calls pause.
        row.performClick();
        city.setState(OfflineMapStatus.PAUSE);
        // Once the state is PAUSE, a click calls downloadByCityName instead.
        adapter.getChildView(3, 2, false, row, null).performClick();
        assertEquals("[province " + fourth.getProvinceName() + ", pause, city " + city.getCity() + "]", calls.toString());

        ViewPager pager = new ViewPager(activity);
        View list = new View(activity), downloaded = new View(activity);
        AmapOfflinePagerAdapter pages = new AmapOfflinePagerAdapter(pager, list, downloaded, Arrays.asList("城市列表", "下载管理"));
        // instantiateItem adds the page to the pager and returns it; destroyItem removes it again.
        assertSame(downloaded, pages.instantiateItem((View) pager, 1));
        assertSame(pager, downloaded.getParent());
        pages.destroyItem((View) pager, 1, downloaded);
        assertNull(downloaded.getParent());
        // Page titles come from the list given to the constructor.
        assertEquals("下载管理", pages.getPageTitle(1));
    }

    /**
     * Reads a TextView's text from a row by its view id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
