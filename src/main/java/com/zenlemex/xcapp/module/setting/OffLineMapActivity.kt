/*
 * Builds a two-page offline map screen in code. Page one is an expandable province/city list
 * driven by AmapOfflineListAdapter; page two is a plain list of downloaded and downloading cities
 * with their percentage. Both are backed by the AmapDownloadManager singleton, and each download
 * or status event from the event bus redraws both pages.
 */
package com.zenlemex.xcapp.module.setting

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ExpandableListView
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import app.util.ext.initToolbar
import com.evrorel.events.EventAmapOfflineMapOnDownload
import com.evrorel.events.EventAmapOfflineStatusChanged
import com.evrorel.map.offline.amap.AmapDownloadManager
import com.evrorel.map.offline.amap.AmapOfflineListAdapter
import com.evrorel.map.offline.amap.AmapOfflinePagerAdapter
import com.evrorel.util.EventUtil
import com.zenlemex.xcapp.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @desc 离线地图：第一页按省份列出可下载的城市（点击下载 / 暂停），第二页为已下载与下载中的城市及进度
 */
class OffLineMapActivity : AppCompatActivity() {

    /**
     * Fetched on first use, after the Activity exists, and shared by both pages.
     */
    private val downloadManager by lazy { AmapDownloadManager.getInstance() }
    private lateinit var provinceAdapter: AmapOfflineListAdapter
    private lateinit var downloadedAdapter: ArrayAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offline_map)
        findViewById<Toolbar>(R.id.toolbar).initToolbar(this, "离线地图") { finish() }

        // The list views are created in code and given resource ids before the pager adapter takes
        // them as its two pages.
        val provinceList = ExpandableListView(this).apply { id = R.id.province_download_list }
        provinceAdapter = AmapOfflineListAdapter(downloadManager.offlineMapProvinceList, downloadManager, this)
        provinceList.setAdapter(provinceAdapter)
        // The same adapter also listens for group expand and collapse on this list.
        provinceList.setOnGroupCollapseListener(provinceAdapter)
        provinceList.setOnGroupExpandListener(provinceAdapter)

        val downloadedList = ListView(this).apply { id = R.id.downloaded_map_list }
        // Backed by a mutable ArrayList, because ArrayAdapter.clear and add throw
        // UnsupportedOperationException on a fixed-size list.
        downloadedAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList())
        downloadedList.adapter = downloadedAdapter
        refreshDownloaded()

        val viewPager = findViewById<ViewPager>(R.id.vpOfflineMap)
        viewPager.adapter = AmapOfflinePagerAdapter(viewPager, provinceList, downloadedList, listOf("城市列表", "下载管理"))
        // Registered only after both adapters are assigned, because the event handlers use these
        // lateinit fields.
        EventUtil.register(this)
    }

    private fun refreshDownloaded() {
        // Rebuilt from scratch, finished cities first and then the ones in progress; for example,
        // a city at 37 becomes "City  37%".
        downloadedAdapter.clear()
        (downloadManager.downloadOfflineMapCityList + downloadManager.downloadingCityList).forEach {
            downloadedAdapter.add("${it.city}  ${it.getcompleteCode()}%")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventAmapOfflineMapOnDownload) {
        // Both events trigger the same refresh of both pages.
        provinceAdapter.notifyDataSetChanged()
        refreshDownloaded()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventAmapOfflineStatusChanged) {
        provinceAdapter.notifyDataSetChanged()
        refreshDownloaded()
    }

    override fun onDestroy() {
        // Unregistered before super so no event reaches the adapters after the Activity is gone.
        EventUtil.unregister(this)
        super.onDestroy()
    }
}
