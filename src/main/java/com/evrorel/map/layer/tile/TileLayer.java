/*
 * Supplies tile bitmaps for a map layer built from a TileAttribute. getRealMapTile turns grid
 * coordinates into a MapTile, with a remapped origin for one tile host. getTileFromCache reads the
 * offline loader first and then the disk cache. downloadTile lets only one thread fetch a given
 * tile at a time, checks the cache again and downloads from one or several URLs, merging and
 * saving the result. addToMap must run before any lookup can succeed, because it creates the
 * loader and the cache manager; preRomoveSetMapNull disables the layer and releases both. A static
 * Wi-Fi-only flag is shared by every instance.
 */
package com.evrorel.map.layer.tile;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.evrorel.map.MapConfiger;
import com.evrorel.map.model.BitmapAndLength;
import com.evrorel.map.model.CoordinateCorrectType;
import com.evrorel.map.model.MapTile;
import com.evrorel.map.model.MapTileFlag;
import com.evrorel.map.model.TileAttribute;
import com.evrorel.map.model.TileUrl;
import com.evrorel.map.model.interfaces.ILayer;
import com.evrorel.map.model.interfaces.ITile;
import com.evrorel.map.offline.CacheTileManager;
import com.evrorel.map.offline.IMapOfflineFile;
import com.evrorel.map.offline.OfflineTileLoader;
import com.evrorel.map.util.TileDownloadUtil;
import com.evrorel.map.view.BaseMapView;
import com.evrorel.util.ContextHolder;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 将地图瓦片以图层的方式叠加到地图中。
 */
public class TileLayer extends ITile {
    /**
     * Static, so one setting applies to every TileLayer; loadOrDownloadTile reads it before each
     * download.
     */
    public static boolean onlyDownloadWifi = false;

    public CacheTileManager cacheTileManager;
    public int zIndex = MapConfiger.zIndexTile;
    public OfflineTileLoader offlineTileLoader;
    public boolean enabled = true;
    public boolean downloadable = true;

    public IMapOfflineFile offlineFile = null;
    /**
     * Holds the tiles whose fetch is in progress; downloadTile uses add as a claim and
     * isDowningRealMapTile reads it, and the synchronized wrapper makes each single call atomic
     * across threads.
     */
    public Set<MapTile> downloadingTiles = Collections.synchronizedSet(new HashSet<MapTile>());
    public final TileAttribute tileAttribute;

    /**
     * 创建图层实例
     *
     * @param tileAttribute 瓦片属性
     * @param zIndex        图层的叠加顺序，zIndex越小的图层在下层
     * @param offlineFile   地图数据来源于本地文件
     */
    public TileLayer(TileAttribute tileAttribute, int zIndex,
                     @Nullable IMapOfflineFile offlineFile) {
        this.tileAttribute = tileAttribute;
        this.offlineFile = offlineFile;
        mTileSize = tileAttribute.getTileSize();
        this.zIndex = zIndex;
        super.setDelayRemove(true);
    }

    /**
     * 创建图层实例，不使用本地离线文件
     *
     * @param tileAttribute 瓦片属性
     * @param zIndex        图层的叠加顺序，zIndex越小的图层在下层
     */
    public TileLayer(TileAttribute tileAttribute, int zIndex) {
        this(tileAttribute, zIndex, null);
    }

    public static void setOnlyDownloadWifi(boolean onlyDownloadWifi) {
        TileLayer.onlyDownloadWifi = onlyDownloadWifi;
    }

    @Override
    public void addToMap(BaseMapView mapView) {
        super.addToMap(mapView);
        // Loader and cache are created anew on every add and released only in preRomoveSetMapNull;
        // before this call both are null and the lookups below return nothing.
        offlineTileLoader = new OfflineTileLoader(tileAttribute, offlineFile);
        offlineTileLoader.updateOfflineTilesAsync();
        cacheTileManager = new CacheTileManager(tileAttribute);
    }

    @Override
    public boolean isDowningRealMapTile(MapTile mapTile) {
        return downloadingTiles.contains(mapTile);
    }

    @Override
    public void changeTileSize(int tileSize) {
        // The attribute is updated before the base call, so getFlag, which reads it, already
        // reports the new size.
        tileAttribute.setTileSize(tileSize);
        super.changeTileSize(tileSize);
    }

    @Override
    public int getFlag() {
        return tileAttribute.getTileSize();
    }

    @Nullable
    @Override
    public MapTile getRealMapTile(MapTileFlag mapTileFlag) {
        // A disabled layer, a layer with no map view, or a zoom level below 1 yields no tile.
        if (enabled && mapView != null && mapTileFlag.zoomLevel >= 1) {
            final List<TileUrl> tileUrls = tileAttribute.tileUrls;
            if (tileUrls != null && !tileUrls.isEmpty()) {
                int x = mapTileFlag.x, y = mapTileFlag.y;
                int zoomLevel = mapTileFlag.zoomLevel;
                String url = tileAttribute.tileUrls.get(0).url;
                // Only the first URL is checked. For this host the origin moves to the centre and
                // y is inverted.
                if (url.contains("map.bdimg.com")) {
                    // Example at zoom 3: quadrant = 4, so x = 5 becomes 1, y = 2 becomes -2 + 3 =
                    // 1, and y = 0 becomes 3.
                    int quadrant = (int) Math.pow(2.0, zoomLevel - 1);
                    x -= quadrant;
                    y = -y + (quadrant - 1);
                }
                return new MapTile(zoomLevel, x, y);
            }
        }
        return null;
    }

    @Nullable
    @Override
    public Bitmap getTileFromCache(MapTile mapTile) {
        // The offline loader takes priority; the disk cache is read only when it has no bitmap,
        // and both are skipped once released.
        Bitmap tile = offlineTileLoader == null ? null : offlineTileLoader.getTileBitmap(mapTile);
        if (tile == null)
            tile = cacheTileManager == null ? null : cacheTileManager.loadTileBitmap(mapTile.zoomLevel, mapTile.x, mapTile.y, Bitmap.Config.RGB_565);
        return tile;
    }

    @Override
    public int getZIndex() {
        return zIndex;
    }

    @Override
    public ILayer setZIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    public ILayer setVisible(boolean visible) {
        return this;
    }

    @Nullable
    @Override
    public Bitmap downloadTile(MapTile mapTile) {
        // With an offline file set nothing is downloaded; tiles come only through
        // getTileFromCache.
        if (offlineFile != null) {
            return null;
        }
        // Polls every 100 ms until another thread finishes the same tile, then claims it in the
        // same step. The cache check that follows can then pick up what it saved.
        while (!downloadingTiles.add(mapTile)) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // The interrupt flag is restored so callers can still see it, and the tile is
                // given up without being claimed.
                Thread.currentThread().interrupt();
                return null;
            }
        }
        try {
            return loadOrDownloadTile(mapTile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Releasing the claim in finally lets waiting threads continue even when loading
            // throws.
            downloadingTiles.remove(mapTile);
        }
        return null;
    }

    private Bitmap loadOrDownloadTile(MapTile mapTile) {
        if (!enabled)
            return null;
        // The cache is checked again because a thread that waited in downloadTile may find the
        // tile that another thread has just saved.
        Bitmap tile = cacheTileManager == null ? null :
                cacheTileManager.loadTileBitmap(mapTile.zoomLevel, mapTile.x, mapTile.y, Bitmap.Config.RGB_565);
        if (tile == null) {
            // A non-downloadable layer serves cached tiles only.
            if (!downloadable) {
                return null;
            }
            boolean wifiConnected = isWifiConnected();
            // A download runs when the Wi-Fi-only setting is off or Wi-Fi is connected; otherwise
            // the null cache result is returned.
            if (!onlyDownloadWifi || wifiConnected) {
                BitmapAndLength result;
                List<TileUrl> tileUrls = tileAttribute.tileUrls;
                if (tileUrls.size() == 1) {
                    // With a single URL, the helper receives the layer name, the tile and the
                    // cache manager along with the filled URL.
                    result = TileDownloadUtil.downloadATileAndSave(tileUrls.get(0).getTileUrl(mapTile.zoomLevel, mapTile.x, mapTile.y), tileAttribute.name, mapTile, cacheTileManager);
                } else {
                    List<String> urls = new LinkedList<>();
                    for (TileUrl s : tileUrls) {
                        urls.add(s.getTileUrl(mapTile.zoomLevel, mapTile.x, mapTile.y));
                    }
                    // With several URLs, each is filled for the same tile and the helper merges
                    // them into one bitmap, which is saved here under the layer name when a cache
                    // manager exists.
                    result = TileDownloadUtil.downloadAndMergeTiles(urls);
                    if (result != null && result.bitmap != null && cacheTileManager != null) {
                        cacheTileManager.saveTile(tileAttribute.name, mapTile.zoomLevel, mapTile.x, mapTile.y, result.bitmap);
                    }
                }
                // A failed download or an empty result falls through and returns the null cache
                // result.
                if (result != null && result.bitmap != null) {
                    return result.bitmap;
                }
            }
        }
        return tile;
    }

    public void offlineTileDataChanged() {
        // Does nothing before addToMap or after removal, when the loader is null.
        if (offlineTileLoader != null) {
            offlineTileLoader.updateOfflineTilesAsync();
        }
    }

    @Override
    public void preRomoveSetMapNull() {
        super.preRomoveSetMapNull();
        // Downloads are disabled before the loader and cache are released, so loadOrDownloadTile
        // calls that start afterwards return null at their first check.
        setEnable(false);
        setDownloadable(false);
        if (offlineTileLoader != null) {
            offlineTileLoader.release();
            offlineTileLoader = null;
        }
        if (cacheTileManager != null) {
            cacheTileManager.release();
            cacheTileManager = null;
        }
    }

    @Override
    public CoordinateCorrectType getTileCoordinateCorrectType(@Nullable LatLng latLng, @Nullable CoordinateCorrectType defaultType) {
        return tileAttribute.getCoordinateCorrectType(latLng, defaultType);
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }

    public void setEnable(boolean enable) {
        this.enabled = enable;
    }

    public void setStaticOfflineFile(IMapOfflineFile offlineFile) {
        // A non-null file also makes downloadTile return null from now on, so tiles then come only
        // from the loader and the cache.
        this.offlineFile = offlineFile;
        if (offlineTileLoader != null) {
            offlineTileLoader.setStaticOfflineFile(offlineFile);
        }
        removeTiles();
        loadScreen();
    }

    /*
     * 判断wifi网络是否连接
     */
    private boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) ContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Having no active network gives false, as does any active network that is not Wi-Fi.
        return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
