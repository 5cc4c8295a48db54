/*
 * Keeps the visible map area covered with tile images drawn as ground overlays. Each refresh
 * (loadScreenInside) first recomputes the on-screen tile keys in CurrentScreen. It then places
 * tiles found in the soft-reference memory cache, queues the rest for cache loading, and removes
 * overlays that left the screen. Cache loads run on a shared executor up to four at a time, and a
 * cache miss queues a download, up to five at a time; both end in addOne. addOne draws a tile only
 * if it is still on screen at the current zoom. Subclasses supply the flag, the real-tile mapping,
 * the cache lookup and the download.
 */
package com.evrorel.map.model.interfaces;

import android.graphics.Bitmap;
import android.graphics.Point;

import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.evrorel.map.model.CoordinateCorrectType;
import com.evrorel.map.model.MapTile;
import com.evrorel.map.model.MapTileFlag;
import com.evrorel.map.util.MapTaskUtil;
import com.evrorel.map.util.TileUtil;
import com.evrorel.map.view.BaseMapView;
import com.evrorel.util.ContextHolder;
import com.evrorel.util.PxUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ITile extends ILayer {

    /**
     * Upper bound on LoadCacheTask instances running at once; loadCacheNext stops submitting when
     * loadCacheTasks reaches this size.
     */
    public final int MaxLoadCacheThreads = 4;
    /**
     * Upper bound on DownTask instances running at once; downloadNext stops submitting when
     * downingTasks reaches this size.
     */
    public final int MaxDownloadThreads = 5;

    /**
     * Tile key to the overlay now on the map; every read or change synchronizes on this map, and
     * addOne is the only place entries are put.
     */
    public final HashMap<MapTileFlag, GroundOverlay> mTiles = new HashMap<>();

    /**
     * Holds the tile keys computed for the visible area: mCurZoomScreens at the current zoom and,
     * with delayed removal, mLastZoomScreens one zoom lower; both are read and replaced only while
     * holding lock.
     */
    public class CurrentScreen {

        public final Set<MapTileFlag> mCurZoomScreens = new HashSet<>();
        public final Set<MapTileFlag> mLastZoomScreens = new HashSet<>();

        private CurrentScreen() {
        }

        /**
         * Asked by addOne and by both task types before they do work, so keys that scrolled out of
         * view are skipped.
         */
        public boolean isInScreen(MapTileFlag flag) {
            synchronized (lock) {
                return mCurZoomScreens.contains(flag);
            }
        }

        public final Object lock = new Object();
        /**
         * Projects a screen pixel to a coordinate and then to a tile column and row at zoomLevel;
         * returns null while the map view, AMap or projection is unavailable.
         */
        private MapTileFlag getScreenPointTile(float x, float y, int flag, int zoomLevel) {
            if (mapView == null) return null;
            AMap aMap = mapView.getAMap();
            if (aMap == null) return null;
            Projection projection = mapView.getAMap().getProjection();
            if (projection == null) return null;
            LatLng latLng = projection.fromScreenLocation(new Point((int) x, (int) y));
            Point xy = TileUtil.latLongToTileXY(256, latLng.latitude, latLng.longitude, zoomLevel);
            return new MapTileFlag(zoomLevel, xy.x, xy.y, flag);
        }

        /**
         * Both sets are built outside the lock and swapped in together at the end, so readers
         * never see a half-filled set.
         */
        public void refreshTiles(BaseMapView mapView) {
            int flag = getFlag();
            int curZoom = getCurrentZoom();
            // Extends the sampled rectangle 3 dp past each edge so tiles that only touch the
            // border are included.
            int padding = PxUtil.dip2pxInt(3.0F);
            Set<MapTileFlag> curZoomTiles = new HashSet<>();
            Set<MapTileFlag> lastZoomTiles = new HashSet<>();

            // Visits curZoom only, or curZoom and curZoom - 1 when delayed removal is on; e.g.
            // curZoom 15 gives level 15, then 14.
            for (int zoomLevel = curZoom; isDelayRemove ? zoomLevel >= curZoom - 1 : zoomLevel >= curZoom; zoomLevel--) {
                boolean isForce = zoomLevel == curZoom;
                int count = 0;
                // All four corners are projected and their extremes taken, since the projected
                // corners need not line up with the tile grid.
                MapTile leftTop = getScreenPointTile(-padding, -padding, flag, zoomLevel);
                MapTile rightTop = getScreenPointTile(mapView.getWidth() + padding, -padding, flag, zoomLevel);
                MapTile leftBottom = getScreenPointTile(-padding, mapView.getHeight() + padding, flag, zoomLevel);
                MapTile rightBottom = getScreenPointTile(mapView.getWidth() + padding, mapView.getHeight() + padding, flag, zoomLevel);
                int minX = min(leftTop.x, rightBottom.x, rightTop.x, leftBottom.x);
                int maxX = max(leftTop.x, rightBottom.x, rightTop.x, leftBottom.x);
                int minY = min(leftTop.y, rightBottom.y, rightTop.y, leftBottom.y);
                int maxY = max(leftTop.y, rightBottom.y, rightTop.y, leftBottom.y);

                // Ends the whole loop when the range exceeds twice MaxLoadNum: with 36, an 8 by 9
                // range (72 keys) is kept, but 9 by 9 (81) stops, leaving any lower level empty
                // too.
                if ((maxY - minY + 1) * (maxX - minX + 1) > MaxLoadNum * 2) {
                    break;
                }

                for (int x = maxX; x >= minX; x --) {
                    // count is checked before it is incremented, so up to MaxLoadNum + 1 keys, 37
                    // by default, are taken per level.
                    if (count > MaxLoadNum) break;
                    for (int y = maxY; y >= minY; y --) {
                        if (count > MaxLoadNum) break;
                        MapTileFlag tile = new MapTileFlag(leftTop.zoomLevel, x, y, flag);
                        count ++;
                        // Only keys of the current zoom go to the set that tiles are loaded for;
                        // lower-zoom keys only keep existing overlays alive.
                        if (isForce) {
                            curZoomTiles.add(tile);
                        } else {
                            lastZoomTiles.add(tile);
                        }
                    }
                }
            }
            synchronized (lock) {
                mCurZoomScreens.clear();
                mCurZoomScreens.addAll(curZoomTiles);
                mLastZoomScreens.clear();
                mLastZoomScreens.addAll(lastZoomTiles);
            }
        }

        /**
         * Called with mTiles already locked; each current-zoom key without an overlay is placed at
         * once on a memory-cache hit or queued with addLoadTask on a miss. Returns how many
         * overlays were placed.
         */
        public int addInScreen(HashMap<MapTileFlag, GroundOverlay> mTiles) {
            int addNum = 0;
            synchronized (lock) {
                for (MapTileFlag flag : mCurZoomScreens) {
                    if (!mTiles.containsKey(flag)) {
                        Bitmap bitmap = getFromMemory(flag);
                        if (bitmap != null) {
                            GroundOverlay overlay = addOne(bitmap, flag);
                            if (overlay != null) addNum += 1;
                        } else {
                            addLoadTask(flag);
                        }
                    }
                }
            }
            return addNum;
        }


        /**
         * Caller holds mTiles. Destroys and drops each overlay whose key is in neither set or
         * whose flag differs from getFlag(); the result is minus the number removed, e.g. -3 after
         * three removals.
         */
        public int removeNotScreen(HashMap<MapTileFlag, GroundOverlay> mTiles) {
            int removeNum = 0;
            Iterator<Map.Entry<MapTileFlag, GroundOverlay>> iterator = mTiles.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<MapTileFlag, GroundOverlay> entry = iterator.next();
                MapTileFlag tile = entry.getKey();
                GroundOverlay overlay = entry.getValue();
                boolean in;
                synchronized (lock) {
                    in = mCurZoomScreens.contains(tile) || mLastZoomScreens.contains(tile);
                }
                if (!in || entry.getKey().flag != getFlag()) {
                    removeGroundOverlay(overlay);
                    iterator.remove();
                    removeNum --;
                }
            }
            return removeNum;
        }

        /**
         * Same as removeNotScreen except only current-zoom keys survive, so overlays kept one zoom
         * lower for delayed removal go here.
         */
        public int removeNotScreenAndZoom(HashMap<MapTileFlag, GroundOverlay> mTiles) {
            int removeNum = 0;
            Iterator<Map.Entry<MapTileFlag, GroundOverlay>> iterator = mTiles.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<MapTileFlag, GroundOverlay> entry = iterator.next();
                MapTileFlag tile = entry.getKey();
                GroundOverlay overlay = entry.getValue();
                boolean in;
                synchronized (lock) {
                    in = mCurZoomScreens.contains(tile);
                }
                if (!in || entry.getKey().flag != getFlag()) {
                    removeGroundOverlay(overlay);
                    iterator.remove();
                    removeNum --;
                }
            }
            return removeNum;
        }
    }

    public CurrentScreen mCurrentScreen = new CurrentScreen();

    /**
     * Takes effect on the next refresh: when true, refreshTiles also collects the zoom below, and
     * those overlays are removed by a timer task about one second later.
     */
    public void setDelayRemove(boolean delayRemove) {
        isDelayRemove = delayRemove;
    }

    /**
     * Registered by checkAndAdd and removed by removeFromMap; only onMapStable acts, starting a
     * full refresh.
     */
    public MapScrollListener mapScrollListener = new MapScrollListener() {
        @Override
        public void onScroll(float dx, float dy) {

        }

        @Override
        public void onFling(float vx, float vy) {

        }

        @Override
        public void onFingerDown(float x, float y) {

        }

        @Override
        public void onFingerUp(float x, float y) {

        }

        @Override
        public void onMapStable() {
            loadScreen();
        }
    };

    /**
     * A change is one null and one non-null value, or two unequal values: 100 to null or 100 to 80
     * clears all overlays and the memory cache and reloads, while null to null does nothing.
     */
    public void setAlpha(@Nullable Integer alpha) {
        boolean bChanged = false;
        if ((this.alpha  != null || alpha != null) && (this.alpha  == null || alpha == null) || (this.alpha  != null && !this.alpha .equals(alpha))) {
            bChanged = true;
        }
        this.alpha = alpha;
        if (bChanged) {
            removeTiles();
            loadScreen();
        }
    }

    /**
     * Both values are stored before the check result is used, and a single reload runs if either
     * of them changed.
     */
    public void setAlphaAndColor(@Nullable Integer alpha, @Nullable Integer color) {
        boolean aChanged = false;
        boolean cChanged = false;
        if ((this.alpha  != null || alpha != null) && (this.alpha  == null || alpha == null) || (this.alpha  != null && !this.alpha .equals(alpha))) {
            aChanged = true;
        }
        if ((this.color  != null || color != null) && (this.color  == null || color == null) || (this.color  != null && !this.color .equals(color))) {
            cChanged = true;
        }
        this.alpha = alpha;
        this.color = color;
        if (aChanged || cChanged) {
            removeTiles();
            loadScreen();
        }
    }

    /**
     * Uses the same change rule as setAlpha, applied to color.
     */
    public void setColor(@Nullable Integer color) {
        boolean bChanged = false;
        if ((this.color  != null || color != null) && (this.color  == null || color == null) || (this.color  != null && !this.color .equals(color))) {
            bChanged = true;
        }
        this.color = color;
        if (bChanged) {
            removeTiles();
            loadScreen();
        }
    }

    /**
     * Empty hook called by removeFromMap before the executor is shut down and mapView is cleared.
     */
    public void preRomoveSetMapNull() {

    }

    /**
     * Timer and scroll callbacks are stopped first so no new refresh gets scheduled; then the
     * executor is shut down, overlays destroyed and mapView cleared, and tasks still queued return
     * on the null mapView.
     */
    @Override
    public void removeFromMap() {
        if (mRemoveTimer != null) {
            mRemoveTimer.cancel();
            mRemoveTimer = null;
        }
        if (mapView != null) {
            mapView.removeScrollListener(mapScrollListener);
        }
        preRomoveSetMapNull();
        executorService.shutdown();
        removeTiles();
        mapView = null;
    }

    /**
     * Starts a refresh and subscribes to map-stable events so later map moves refresh again.
     */
    @Override
    public void checkAndAdd() {
        loadScreen();
        if (mapView != null) {
            mapView.addScrollListener(mapScrollListener);
        }
    }

    /**
     * Tiles larger than 512 px use one zoom lower.
     */
    private int getCurrentZoom() {
        // The fractional zoom is truncated: 14.7 becomes 14, and with mTileSize 1024 the result is
        // 13.
        int curZoom = (int) mapView.getZoomLevel();
        return mTileSize > 512 ? curZoom - 1 : curZoom;
    }

    /**
     * Starts from the first argument, so at least one value is required.
     */
    private int max(int ... ints) {
        int max = ints[0];
        for (int i : ints) {
            if (max < i) {
                max = i;
            }
        }
        return max;
    }

    private int min(int ... ints) {
        int min = ints[0];
        for (int i : ints) {
            if (min > i) {
                min = i;
            }
        }
        return min;
    }

    /**
     * One-shot timer job for delayed removal; run checks the flag set by cancel and skips the
     * removal once the task was cancelled.
     */
    public class RemoveNotScreenTask extends TimerTask {

        private RemoveNotScreenTask() {
        }

        @Override
        public boolean cancel() {
            canceled = true;
            return super.cancel();
        }

        public boolean canceled = false;

        @Override
        public void run() {
            if(!canceled) {
                removeNotScreenAndZoom();
            }
        }
    }

    /**
     * Shared by cache loads and downloads; the per-kind limits come from loadCacheTasks and
     * downingTasks, not from the pool.
     */
    public ExecutorService executorService = Executors.newCachedThreadPool();

    public boolean isDelayRemove = false;

    /**
     * Guards needLoadTasks (keys waiting for a cache load) and loadCacheTasks (keys being loaded).
     */
    public final Object lockLoad = new Object();
    public LinkedList<MapTileFlag> needLoadTasks = new LinkedList<>();
    public final HashSet<MapTileFlag> loadCacheTasks = new HashSet<>();
    /**
     * Guards needDownloadTasks (keys waiting to download) and downingTasks (keys downloading).
     */
    public final Object lockDown = new Object();
    public LinkedList<MapTileFlag> needDownloadTasks = new LinkedList<>();
    public final HashSet<MapTileFlag> downingTasks = new HashSet<>();

    /**
     * Read by getCurrentZoom; above 512 tiles are requested one zoom lower.
     */
    public int mTileSize = 512;

    /**
     * Caps the length of needLoadTasks in addLoadTask; the download queue uses a fixed cap of 20.
     */
    public int MaxDowningNum = 30;
    /**
     * Per-zoom-level key limit used by refreshTiles.
     */
    public int MaxLoadNum = 36;

    /**
     * Downloads and draws one tile; cancel, called from finally, frees the slot in downingTasks
     * and starts the next queued download, and isCanceled keeps that from running twice.
     */
    public class DownTask implements Runnable {

        public AtomicBoolean isCanceled = new AtomicBoolean(false);

        public MapTileFlag down;

        public DownTask(MapTileFlag down) {
            this.down = down;
        }

        private void cancel() {
            if (!isCanceled.get()) {
                isCanceled.set(true);
                synchronized (lockDown) {
                    downingTasks.remove(down);
                }
                downloadNext();
            }
        }

        @Override
        public void run() {
            try {
                if (mapView == null) return;
                // Rechecked at run time because the view may have moved since the key was queued.
                if (!mCurrentScreen.isInScreen(down)) {
                    return;
                }
                MapTile tile = getRealMapTile(down);
                if (tile == null) {
                    return;
                }
                // Skips when isDowningRealMapTile reports the real tile as already in progress.
                if (isDowningRealMapTile(tile)) {
                    return;
                }
                Bitmap bitmap = downloadTile(tile);
                if (bitmap == null) {
                    return;
                }
                addOne(bitmap, down);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cancel();
            }
        }
    }

    /**
     * Fills free slots up to MaxDownloadThreads from the tail of needDownloadTasks, so the most
     * recently queued key goes first; with no map view the queue is only emptied.
     */
    private void downloadNext() {
        synchronized (lockDown) {
            if (mapView == null) {
                needDownloadTasks.clear();
            } else {
                while (downingTasks.size() < MaxDownloadThreads && !needDownloadTasks.isEmpty()) {
                    MapTileFlag toDown = needDownloadTasks.removeLast();
                    downingTasks.add(toDown);
                    executorService.submit(new DownTask(toDown));
                }
            }
        }
    }

    /**
     * Loads one tile from the subclass cache; on finishing, cancel frees the slot in
     * loadCacheTasks and starts the next queued load.
     */
    public class LoadCacheTask implements Runnable {

        public AtomicBoolean isCanceled = new AtomicBoolean(false);

        public MapTileFlag down;

        public LoadCacheTask(MapTileFlag down) {
            this.down = down;
        }

        private void cancel() {
            if (!isCanceled.get()) {
                isCanceled.set(true);
                synchronized (lockLoad) {
                    loadCacheTasks.remove(down);
                } loadCacheNext();
            }
        }

        @Override
        public void run() {
            try {
                if (mapView == null) return;
                if (!mCurrentScreen.isInScreen(down)) {
                    return;
                }
                MapTile real = getRealMapTile(down);
                if (real == null) {
                    return;
                }
                // A hit is drawn directly; a miss queues a download of the same key unless the
                // real tile is already in progress.
                Bitmap bitmap = getTileFromCache(real);
                if (bitmap != null) {
                    addOne(bitmap, down);
                } else {
                    if (!isDowningRealMapTile(real)) {
                        addDownloadTask(down);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cancel();
            }
        }
    }

    /**
     * Same slot filling as downloadNext, limited by MaxLoadCacheThreads and guarded by lockLoad.
     */
    private void loadCacheNext() {
        synchronized (lockLoad) {
            if (mapView == null) {
                needLoadTasks.clear();
            } else {
                while (loadCacheTasks.size() < MaxLoadCacheThreads && !needLoadTasks.isEmpty()) {
                    MapTileFlag toLoad = needLoadTasks.removeLast();
                    loadCacheTasks.add(toLoad);
                    executorService.submit(new LoadCacheTask(toLoad));
                }
            }
        }
    }

    /**
     * Skips keys already downloading; otherwise the key moves to the tail so it is taken next, and
     * with more than 20 waiting the head is dropped, e.g. the 21st key evicts the oldest.
     * downloadNext runs after lockDown is released.
     */
    private void addDownloadTask(MapTileFlag down) {
        final boolean needDown;
        synchronized (lockDown) {
            needDown = !downingTasks.contains(down);
            if (needDown) {
                needDownloadTasks.remove(down);
                needDownloadTasks.add(down);
                if (needDownloadTasks.size() > 20) {
                    needDownloadTasks.remove(0);
                }
            }
        }
        if (needDown) {
            downloadNext();
        }
    }

    /**
     * Same queueing as addDownloadTask, but capped at MaxDowningNum (30 by default) and guarded by
     * lockLoad.
     */
    private void addLoadTask(MapTileFlag down) {
        final boolean needDown;
        synchronized (lockLoad) {
            needDown = !loadCacheTasks.contains(down);
            if (needDown) {
                needLoadTasks.remove(down);
                needLoadTasks.add(down);
                if (needLoadTasks.size() > MaxDowningNum) {
                    needLoadTasks.remove(0);
                }
            }
        }
        if (needDown) {
            loadCacheNext();
        }
    }

    /**
     * Tells tile variants apart; keys with another flag are refused by addOne and removed on the
     * next refresh.
     */
    public abstract int getFlag();

    public abstract CoordinateCorrectType getTileCoordinateCorrectType(@Nullable LatLng buttomRight, @Nullable CoordinateCorrectType correctType);

    /**
     * Maps an on-screen key to the tile actually fetched; null makes both task types give up on
     * that key.
     */
    @Nullable
    public abstract MapTile getRealMapTile(MapTileFlag downFlag);

    public abstract @Nullable Bitmap getTileFromCache(MapTile tile);

    public abstract boolean isDowningRealMapTile(MapTile mapTile);

    public abstract @Nullable Bitmap downloadTile(MapTile tile);

    /**
     * Holds 4, 8 or 16 bitmaps depending on which byte threshold the maximum heap falls under;
     * sizeOf returns 1 so the limit counts entries, and soft references let the collector clear
     * bitmaps sooner.
     */
    public final LruCache<MapTileFlag, SoftReference<Bitmap>> momeryTiles = new LruCache<MapTileFlag, SoftReference<Bitmap>>(Runtime.getRuntime().maxMemory() < 136314880 ? 4 : Runtime.getRuntime().maxMemory() < 272629760 ? 8 : 16) {
        @Override
        public int sizeOf(MapTileFlag key, SoftReference<Bitmap> value) {
            return 1;
        }
    };

    public void clearMemory() {
        momeryTiles.evictAll();
    }

    /**
     * Returns null for a missing entry and for one whose bitmap was already collected.
     */
    public Bitmap getFromMemory(MapTileFlag flag) {
        SoftReference<Bitmap> ref = momeryTiles.get(flag);
        return ref == null ? null : ref.get();
    }

    public void cacheToMemory(MapTileFlag flag, Bitmap bitmap) {
        momeryTiles.put(flag, new SoftReference<>(bitmap));
    }

    private void removeGroundOverlay(GroundOverlay overlay) {
        overlay.destroy();
    }

    /**
     * A new size can change the zoom from getCurrentZoom, so every overlay and cached bitmap is
     * dropped and the screen reloaded.
     */
    public void changeTileSize(int tileSize) {
        mTileSize = tileSize;
        removeTiles();
        loadScreen();
    }

    public Integer alpha = null;
    public Integer color = null;

    public ITile() {

    }

    /**
     * Draws only if the map view exists, the flag matches, the key is still on screen and its zoom
     * is current; this drops results from tasks that finished after the view moved or zoomed.
     * Returns the new overlay, or null.
     */
    public  GroundOverlay addOne(Bitmap bitmap, MapTileFlag flag) {
        if (mapView == null) return null;
        if (flag.flag != getFlag()) return null;
        if (!mCurrentScreen.isInScreen(flag)) return null;
        if (flag.zoomLevel != getCurrentZoom()) return null;

        // Check and put happen under the mTiles lock so two tasks finishing for the same key add
        // one overlay.
        synchronized (mTiles) {
            if (!mTiles.containsKey(flag)) {
                GroundOverlayOptions goo = new GroundOverlayOptions()
                        .image(BitmapDescriptorFactory.fromBitmap(bitmap))
                        .positionFromBounds(TileUtil.tileXYToLatLng(flag.x, flag.y, flag.zoomLevel))
                        .zIndex(getZIndex()).visible(true);
                GroundOverlay overlay = mapView.addGroundOverlay(goo);
                mTiles.put(flag, overlay);
                // Only bitmaps that were actually drawn enter the memory cache.
                cacheToMemory(flag, bitmap);
                return overlay;
            }
            return null;
        }
    }

    /**
     * Returns at once unless the app's package name equals a fixed value; otherwise hands
     * loadScreenInside to MapTaskUtil.excuteInBackground.
     */
    public void loadScreen() {
        if (!ContextHolder.getContext().getPackageName().equals("com.zenlemex.xcapp")) return;
        MapTaskUtil.excuteInBackground(new Runnable() {
            @Override
            public void run() {
                loadScreenInside();
            }
        });
    }

    /**
     * The screen sets are refreshed first because addInScreen and both removals read them. Nothing
     * happens while the map is not loaded, and without a map view all overlays are removed.
     */
    public void loadScreenInside() {
        if (mapView != null) {
            if (mapView.isMapLoaded()) {
                mCurrentScreen.refreshTiles(mapView);
                synchronized (mTiles) {
                    mCurrentScreen.addInScreen(mTiles);
                }
                // Keeps current-zoom and lower-zoom tiles here; the lower ones go later, after the
                // timer or straight away below.
                removeNotScreen();

                // Any pending delayed removal is cancelled so only the latest refresh schedules
                // one.
                if (removeNotScreenTask != null) {
                    removeNotScreenTask.cancel();
                    removeNotScreenTask = null;
                }
                if (isDelayRemove) {
                    if (mRemoveTimer != null) {
                        // purge clears cancelled tasks from the timer queue; once removeFromMap
                        // has nulled the timer, nothing is scheduled.
                        mRemoveTimer.purge();
                        removeNotScreenTask = new RemoveNotScreenTask();
                        mRemoveTimer.schedule(removeNotScreenTask, 1 * 1000);
                    }
                } else {
                    removeNotScreenAndZoom();
                }
            }
        } else {
            removeTiles();
        }
    }


    /**
     * Also empties the memory cache, so the next refresh must load every tile again through the
     * tasks.
     */
    public void removeTiles() {
        synchronized (mTiles) {
            for (Map.Entry<MapTileFlag, GroundOverlay> entry : mTiles.entrySet()) {
                removeGroundOverlay(entry.getValue());
            }
            mTiles.clear();
        }
        clearMemory();
    }

    /**
     * Locks mTiles, then lets CurrentScreen remove overlays outside both screen sets.
     */
    private void removeNotScreen() {
        synchronized (mTiles) {
            mCurrentScreen.removeNotScreen(mTiles);
        }
    }

    /**
     * Locks mTiles, then lets CurrentScreen remove overlays outside the current-zoom set.
     */
    private void removeNotScreenAndZoom() {
        synchronized (mTiles) {
            mCurrentScreen.removeNotScreenAndZoom(mTiles);
        }
    }

    /**
     * Pending delayed removal, replaced on every refresh.
     */
    public RemoveNotScreenTask removeNotScreenTask = null;
    /**
     * Runs delayed removals; cancelled and nulled by removeFromMap.
     */
    public Timer mRemoveTimer = new Timer();
}
