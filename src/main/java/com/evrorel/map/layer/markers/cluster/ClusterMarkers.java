/*
 * Groups data items into clusters with a distance-based algorithm and shows one map marker per
 * visible cluster. Data changes go into both the datas list and the algorithm, and refresh then
 * starts clusterInBackground. That method computes clusters for the current integer zoom on
 * another thread and passes the array to refreshMarkers. refreshMarkers gives each on-screen
 * cluster a ClusterKey, removes markers whose key has gone and adds markers only for new keys.
 * Zoom changes re-cluster with a merge distance chosen from the zoom, while map-stable events only
 * redo this comparison against the new visible span. Access to the marker map goes through the
 * instance lock, because clustering finishes on a background thread.
 */
package com.evrorel.map.layer.markers.cluster;

import android.graphics.Paint;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.evrorel.map.MapConfiger;
import com.evrorel.map.layer.marker.BaseMarker;
import com.evrorel.map.model.ClusterKey;
import com.evrorel.map.model.GeoSpan;
import com.evrorel.map.model.MarkerIconInfo;
import com.evrorel.map.model.MyCircleOptions;
import com.evrorel.map.model.interfaces.ILayer;
import com.evrorel.map.model.interfaces.IPosition;
import com.evrorel.map.model.interfaces.IPositionCluster;
import com.evrorel.map.model.interfaces.MapScrollListener;
import com.evrorel.map.model.interfaces.MapZoomListener;
import com.evrorel.map.model.interfaces.MarkerClicker;
import com.evrorel.map.util.ClusterUtil;
import com.evrorel.map.util.MapCoreLog;
import com.evrorel.map.util.MapTaskUtil;
import com.evrorel.map.util.cluster.Cluster;
import com.evrorel.map.util.cluster.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.evrorel.map.view.BaseMapView;
import com.evrorel.util.ContextHolder;
import com.evrorel.util.LocationUtil;
import com.evrorel.util.PxUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public abstract class ClusterMarkers<E extends IPositionCluster> extends ILayer {

    /**
     * Holds its own copy of the items; each data change clears and reloads it so it matches datas.
     */
    public final NonHierarchicalDistanceBasedAlgorithm<E> mAlgorithm = new NonHierarchicalDistanceBasedAlgorithm<>(100);
    public final List<E> datas = new LinkedList<>();
    /**
     * A cluster whose key matches an existing entry keeps the marker already on the map instead of
     * getting a new one.
     */
    public final HashMap<ClusterKey<E>, BaseMarker> markers = new HashMap<>();
    public Paint paint = new Paint();
    public MyCircleOptions circleOptions;
    public int textSize = (int) PxUtil.dip2px(11f);
    public int zIndex = MapConfiger.zIndexMarker;
    public boolean visible = true;
    public boolean textVisible = true;
    public float anchorX = 0.5f;
    public float anchorY = 1f;
    public MapZoomListener zoomListener = new MapZoomListener() {

        @Override
        public void changed(float oldZoom, float newZoom) {
            // With a max zoom level of 20, zoom 19.5 uses mergeDistanceMax (20dp) and zoom 19 uses
            // mergeDistanceNormal (55dp); checkAndAdd then re-clusters, and it does its own map
            // view check.
            if (mapView != null) {
                // Within one level of max zoom the smaller merge distance is used, so points split
                // apart.
                if (newZoom > mapView.getMaxZoomLevel() - 1) {
                    mAlgorithm.setMergeDistance(mergeDistanceMax);
                } else {
                    mAlgorithm.setMergeDistance(mergeDistanceNormal);
                }
            }
            checkAndAdd();
        }
    };
    public MapScrollListener scrollListener = new MapScrollListener() {
        // Center at the last stable event; removeFromMap does not reset it.
        LatLng lastCenter = null;

        @Override
        public void onFingerDown(float x, float y) {
        }

        @Override
        public void onFingerUp(float x, float y) {

        }

        @Override
        public void onFling(float velocityX, float velocityY) {

        }


        @Override
        public void onMapStable() {
            // Markers are redrawn only when the center has moved more than 5dp on screen. The
            // first call always redraws. Scrolling reuses the current clusters and does not
            // cluster again.
            LatLng center = mapView.getCenterGpsPoint();
            if (lastCenter != null) {
                double dis = LocationUtil.getDistanceData(lastCenter, center);
                float scalePerPixel = mapView.getScalePerPixel();
                // For example, at a scale of 2 per pixel with 5dp equal to 10px, the center must
                // move more than 20 distance units to trigger a redraw.
                if (dis > scalePerPixel * PxUtil.dip2px(5f)) {
                    refreshMarkers();
                }
            } else {
                refreshMarkers();
            }
            lastCenter = center;
        }

        @Override
        public void onScroll(float x, float y) {

        }
    };
    /**
     * Pixel distances computed once from the context's density; at density 2, 55dp is 110px and
     * 20dp is 40px.
     */
    public int mergeDistanceNormal = (int) PxUtil.dip2px(ContextHolder.getContext(), 55f);
    public int mergeDistanceMax = (int) PxUtil.dip2px(ContextHolder.getContext(), 20f);
    public Object infoWindowTag;
    /**
     * Last computed clusters, replaced as a whole by the background task; null means there is
     * nothing to show.
     */
    public Cluster<E>[] clusters = null;

    public ClusterMarkers() {
        this(0.5f, 1f);
    }

    public ClusterMarkers(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        initAlgorithm();
    }

    /**
     * Only the first stored item with the same id is removed, and the new item is appended at the
     * end; the algorithm is then reloaded from the whole list.
     */
    public void addOrUpdateMarkerById(E item) {
        for (int i = 0; i < datas.size(); i++) {
            E data = datas.get(i);
            if (item.getId() == data.getId()) {
                datas.remove(i);
                break;
            }
        }
        datas.add(item);
        mAlgorithm.clearItems();
        mAlgorithm.addItems(datas);
        refresh();
    }

    @Override
    public void addToMap(BaseMapView mapView) {
        super.addToMap(mapView);
        // Listeners are registered after the map view is attached, and removeFromMap unregisters
        // them.
        mapView.addZoomListener(zoomListener);
        mapView.addScrollListener(scrollListener);
    }

    @Override
    public void checkAndAdd() {
        // A refresh made before the map has loaded does nothing.
        if (mapView != null && mapView.isMapLoaded()) {
            clusterInBackground();
        }
    }

    public ILayer enableInfoWindow(Object infoWindow) {
        this.infoWindowTag = infoWindow;
        synchronized (this) {
            for (Entry<ClusterKey<E>, BaseMarker> entry : markers.entrySet()) {
                // As for new markers, only a single-item cluster gets the info window.
                entry.getValue().enableInfoWindow(entry.getKey().size > 1 ? null : infoWindow);
            }
            return this;
        }
    }

    public List<E> getDatas() {
        return datas;
    }

    @Override
    public int getZIndex() {
        return zIndex;
    }

    /**
     * Applied to each new marker's icon as overlapCountColor; a subclass can override it.
     */
    public int getNumColor() {
        return 0xFFF9203F;
    }

    /**
     * 重绘所有聚合点
     */
    public void refresh() {
        checkAndAdd();
    }

    public synchronized void refreshMarkers() {
        // No clusters means every marker is removed.
        if (clusters == null || clusters.length < 1) {
            clearMarkers();
            return;
        }
        MapCoreLog.w("ClusterMarkers  refreshMarkers  >>>>>>>>>>  " + markers.size());
        if (MapCoreLog.Debug) {
            for (Entry<ClusterKey<E>, BaseMarker> entry : markers.entrySet()) {
                MapCoreLog.w("ClusterMarkers  旧数据  " + entry.getKey().toString());
            }
        }
        Set<ClusterKey<E>> keys = new HashSet<>();
        Map<ClusterKey<E>, Cluster<E>> adds = new HashMap<>();
        int num = 0;
        GeoSpan span = null;
        // If the map view or its span is null, keys stays empty and the pass below removes every
        // marker.
        if (mapView != null && (span = mapView.getGpsGeoSpan()) != null) {
            for (Cluster<E> cluster : clusters) {
                // A cluster is placed at its top item's position; clusters without a top item are
                // skipped.
                IPosition top = ClusterUtil.getTopItem(cluster);
                if (top != null) {
                    LatLng latLng = top.getLatLng();
                    if (span.contains(latLng.longitude, latLng.latitude)) {
                        ClusterKey<E> key = createClusterKey(cluster);
                        keys.add(key);
                        adds.put(key, cluster);
                        // The check follows the increment, so the 21st visible cluster is added
                        // before the loop breaks, giving at most 21 keys.
                        if (++num > 20) {
                            MapCoreLog.w("ClusterMarkers  数量超过20");
                            break;
                        }
                    }
                }
            }
        }
        MapCoreLog.w("ClusterMarkers  新的总数量 = " + num + "   ，需要 " + (num - markers.size()));
        // Markers whose key is gone are removed, and kept keys are dropped from adds; with old
        // keys {A,B} and new keys {B,C}, A is removed, B stays and only C is created.
        Iterator<Entry<ClusterKey<E>, BaseMarker>> iterator = markers.entrySet().iterator();
        int delSize = 0;
        while (iterator.hasNext()) {
            Entry<ClusterKey<E>, BaseMarker> entry = iterator.next();
            if (!keys.contains(entry.getKey())) {
                entry.getValue().removeFromMap();
                iterator.remove();
                delSize++;
            } else {
                adds.remove(entry.getKey());
            }
        }
        MapCoreLog.w("ClusterMarkers  移除旧的 = " + delSize);
        MapCoreLog.w("ClusterMarkers  添加新的 = " + adds.size());
        if (mapView != null) {
            for (Entry<ClusterKey<E>, Cluster<E>> entry : adds.entrySet()) {
                ClusterKey<E> key = entry.getKey();
                final Cluster<E> value = entry.getValue();
                IPosition top = ClusterUtil.getTopItem(value);
                if (top != null) {
                    MarkerIconInfo icon = getIcon(value);
                    // The icon returned by the subclass is modified here before the marker is
                    // built.
                    icon.overlapCountColor = getNumColor();
                    // Anchor and zIndex are passed at construction; clicks report the cluster
                    // captured in value.
                    BaseMarker newMarker = new BaseMarker(top.getLatLng(), icon, getTitle(value), getDescription(value), zIndex, anchorX, anchorY) {
                        @Override
                        public MarkerClicker getMarkerClicker() {
                            return new MarkerClicker() {
                                @Override
                                public void onClick(Marker marker) {
                                    onClusterClick(value);
                                }
                            };
                        }
                    };
                    if (circleOptions != null) {
                        newMarker.setCircleOptions(circleOptions);
                    }
                    // As in enableInfoWindow, only a single-item cluster gets the info window.
                    newMarker.enableInfoWindow(value.getSize() > 1 ? null : infoWindowTag);
                    newMarker.setVisible(visible);
                    newMarker.setTextVisible(textVisible);
                    newMarker.addToMap(mapView);
                    markers.put(key, newMarker);
                }
            }
        }
        if (MapCoreLog.Debug) {
            for (Entry<ClusterKey<E>, BaseMarker> entry : markers.entrySet()) {
                MapCoreLog.w("ClusterMarkers  新数据  " + entry.getKey().toString());
            }
        }
        MapCoreLog.w("ClusterMarkers  refreshMarkers  <<<<<<<<<<  " + markers.size());
    }

    @Override
    public synchronized void removeFromMap() {
        // Requires an attached map view. With clusters set to null, refreshMarkers clears every
        // marker before the view is dropped.
        mapView.removeZoomListener(zoomListener);
        mapView.removeScrollListener(scrollListener);
        clearData();
        clusters = null;
        refreshMarkers();
        mapView = null;
    }

    /**
     * i is decremented after each removal so the element that shifts into slot i is still checked;
     * every item whose id is in ids is removed.
     */
    public void removeMarkerById(Collection<Long> ids) {
        for (int i = 0; i < datas.size(); i++) {
            E data = datas.get(i);
            if (ids.contains(data.getId())) {
                datas.remove(i);
                i--;
            }
        }
        mAlgorithm.clearItems();
        mAlgorithm.addItems(datas);
        refresh();
    }

    public void setCircleOptions(MyCircleOptions options) {
        this.circleOptions = options;
    }

    /**
     * The items are copied into this layer's own list. A null or empty list leaves the layer
     * empty, and the old markers are cleared at once instead of waiting for the background
     * clustering.
     */
    public void setDatas(List<E> datas) {
        clearData();
        if (datas != null && !datas.isEmpty()) {
            this.datas.addAll(datas);
            mAlgorithm.addItems(datas);
        }
        clearMarkers();
        refresh();
    }

    public void setTextVisible(boolean visible) {
        textVisible = visible;
        synchronized (this) {
            for (Entry<ClusterKey<E>, BaseMarker> entry : markers.entrySet()) {
                entry.getValue().setTextVisible(visible);
            }
        }
    }

    @Override
    public ILayer setVisible(boolean visible) {
        this.visible = visible;
        synchronized (this) {
            for (Entry<ClusterKey<E>, BaseMarker> entry : markers.entrySet()) {
                entry.getValue().setVisible(visible);
            }
            return this;
        }
    }

    @Override
    public ILayer setZIndex(int zIndex) {
        this.zIndex = zIndex;
        synchronized (this) {
            for (Entry<ClusterKey<E>, BaseMarker> entry : markers.entrySet()) {
                entry.getValue().setZIndex(zIndex);
            }
            return this;
        }
    }

    public abstract String getDescription(Cluster<E> cluster);

    public abstract MarkerIconInfo getIcon(Cluster<E> cluster);

    public abstract String getTitle(Cluster<E> cluster);

    public abstract void onClusterClick(Cluster<E> cluster);

    private void clearData() {
        datas.clear();
        mAlgorithm.clearItems();
    }

    private void clusterInBackground() {
        // With no data, markers are cleared synchronously on the calling thread.
        if (!datas.isEmpty()) {
            // Assigning clusters before calling refreshMarkers lets that locked method see the new
            // array.
            MapTaskUtil.excuteInBackground(new Runnable() {
                @Override
                public void run() {
                    MapCoreLog.e(ClusterMarkers.this.getClass().getSimpleName() + "  cluster");
                    clusters = computeClusters();
                    refreshMarkers();
                }
            });
        } else {
            clusters = null;
            refreshMarkers();
        }
    }

    private Cluster<E>[] computeClusters() {
        Cluster<E>[] clusters = null;
        if (mapView != null && !datas.isEmpty()) {
            // Zoom is truncated, so 15.8 clusters as level 15.
            int zoom = (int) mapView.getZoomLevel();
            Set<? extends Cluster<E>> set = mAlgorithm.getClusters(zoom, 512);
            if (set != null && !set.isEmpty()) {
                // The set is copied into an array sized to its count, filled in iteration order.
                clusters = new Cluster[set.size()];
                int i = 0;
                for (Cluster<E> cluster : set) {
                    clusters[i] = cluster;
                    i++;
                }
            }
        }
        return clusters;
    }

    private synchronized void clearMarkers() {
        for (Entry<ClusterKey<E>, BaseMarker> entry : markers.entrySet()) {
            entry.getValue().removeFromMap();
        }
        markers.clear();
    }

    private void initAlgorithm() {
        // Field initializers run before the constructor body, so mergeDistanceNormal is already
        // computed here.
        mAlgorithm.setMergeDistance(mergeDistanceNormal);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);

    }

    private ClusterKey<E> createClusterKey(Cluster<E> cluster) {
        // Each key is built from the cluster together with its current title and description.
        return new ClusterKey<>(cluster, getTitle(cluster), getDescription(cluster));
    }

    /**
     * Every stored item whose id matches any incoming id is removed, then all items are appended.
     * Duplicate ids within items are all kept.
     */
    public void addOrUpdateMarkerById(List<E> items) {
        // Ids are collected first so every stored item with a matching id is removed in a single
        // pass.
        List<Long> ids = new LinkedList<Long>();
        for (E item : items) {
            ids.add(item.getId());
        }
        for (int i = 0; i < datas.size(); i++) {
            E data = datas.get(i);
            if (ids.contains(data.getId())) {
                datas.remove(i);
                i--;
            }
        }
        // Incoming items are appended after removal, so updated items move to the end of datas.
        datas.addAll(items);
        mAlgorithm.clearItems();
        mAlgorithm.addItems(datas);
        refresh();
    }
}
