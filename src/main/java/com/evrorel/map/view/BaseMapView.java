/*
 * Wraps an AMap map view so that callers work in GPS coordinates while the map may draw a custom
 * tile source in another coordinate system. Moves to a position or to bounds convert GPS input
 * through LocationUtil.correctLocation using the current TileAttribute, and screen, click and
 * viewport results are converted back to GPS. setTileAttribute switches between AMap's own map
 * types and TileLayer tiles, keeping the old center and telling listeners when the correction type
 * changes. Position moves requested while paused are queued in pauseTasks and run after onResume.
 * AMap callbacks fan out to per-kind listener lists, each locked on itself, and a custom renderer
 * lowers the frame rate in steps once the camera stops.
 */
package com.evrorel.map.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.amap.api.mapcore.util.c;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CustomRenderer;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.Arc;
import com.amap.api.maps.model.ArcOptions;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.NavigateArrow;
import com.amap.api.maps.model.NavigateArrowOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.evrorel.events.EventOfflineMapFileChanged;
import com.evrorel.map.MapConfiger;
import com.evrorel.map.layer.tile.LoadingTileLayer;
import com.evrorel.map.layer.tile.TileLayer;
import com.evrorel.map.model.CoordinateCorrectType;
import com.evrorel.map.model.GeoSpan;
import com.evrorel.map.model.TileAttribute;
import com.evrorel.map.model.interfaces.CorrectTypeListener;
import com.evrorel.map.model.interfaces.IPosition;
import com.evrorel.map.model.interfaces.MapDoubleTapListener;
import com.evrorel.map.model.interfaces.MapLongClickListener;
import com.evrorel.map.model.interfaces.MapRotateListener;
import com.evrorel.map.model.interfaces.MapScrollListener;
import com.evrorel.map.model.interfaces.MapSingleTapListener;
import com.evrorel.map.model.interfaces.MapTiltListener;
import com.evrorel.map.model.interfaces.MapZoomListener;
import com.evrorel.map.model.interfaces.MarkerClicker;
import com.evrorel.map.util.MapTaskUtil;
import com.evrorel.util.ContextHolder;
import com.evrorel.util.EventUtil;
import com.evrorel.util.LocationUtil;
import com.evrorel.util.PxUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseMapView extends IMapView {
    /**
     * Each listener list is its own lock: add, remove and dispatch all synchronize on the list, so
     * a registration never overlaps a dispatch over the same list.
     */
    public List<AMap.OnMapLoadedListener> mapLoadedListeners = new LinkedList<AMap.OnMapLoadedListener>();
    public List<CorrectTypeListener> correctTypeListeners = new LinkedList<CorrectTypeListener>();
    public List<MapZoomListener> zoomListeners = new LinkedList<MapZoomListener>();
    public List<MapSingleTapListener> singleTapListeners = new LinkedList<MapSingleTapListener>();
    public List<MapLongClickListener> longClickListeners = new LinkedList<MapLongClickListener>();
    public List<MapDoubleTapListener> doubleTapListeners = new LinkedList<MapDoubleTapListener>();
    public List<AMap.OnMultiPointClickListener> multiPointClickListeners = new LinkedList<AMap.OnMultiPointClickListener>();
    public List<MapRotateListener> rotateListeners = new LinkedList<MapRotateListener>();
    public List<MapScrollListener> scrollListeners = new LinkedList<MapScrollListener>();
    public List<MapTiltListener> tiltListeners = new LinkedList<MapTiltListener>();
    /**
     * Set to true inside the constructor by initViews, so it is already true on any instance a
     * caller can reach.
     */
    public volatile boolean isMapLoaded = false;
    /**
     * Present only while the current source is a tile source; null for AMap's built-in map types
     * and after onDestroy.
     */
    public TileLayer mBaseTileLayer;
    /**
     * Passed to every LoadingTileLayer this view creates; changing it through setMapDownload3g
     * rebuilds an existing loading layer.
     */
    public boolean downloadOn3g = true;
    /**
     * Overlay layers share the base layer's lifecycle: onPause, onResume, onDestroy, onSizeChanged
     * and changeTileSize all loop over this list.
     */
    public List<TileLayer> mOverlayTileLayers = new ArrayList<TileLayer>();
    /**
     * Keyed by Marker.getId(), so a marker has at most one clicker and binding again replaces the
     * earlier one.
     */
    public HashMap<String, MarkerClicker> markerClickers = new HashMap<String, MarkerClicker>();
    /**
     * Opaque polygon added in initViews. It is shown only while a tile source is active.
     */
    public Polygon tileBackground;
    public TileAttribute tileAttribute;
    /**
     * Created on the first tile source and removed when switching to an AMap built-in type.
     */
    public LoadingTileLayer loadingTileLayer;

    /**
     * Also serves as the lock for itself. Tasks added while paused run in insertion order on the
     * next excutePauseTasks.
     */
    public final List<Runnable> pauseTasks = new LinkedList<Runnable>();

    public BaseMapView(Context context) {
        this(context, null);
    }

    public BaseMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews runs inside the constructor, after field initializers, so the listener fields
        // wired below are already non-null.
        initViews();
    }

    public AMap getAMap() {
        return mapView.getMap();
    }

    private void initViews() {
        // Construction throws a RuntimeException unless the running application's package name
        // equals this fixed value, so the view can only be built inside that one app.
        if (!ContextHolder.getContext().getPackageName()
                .equals("com.example.mapapp")) {
            throw new RuntimeException("未授权应用");
        }
        // Loaded listeners fire synchronously here, during construction, so only listeners already
        // in the list at this moment are called.
        isMapLoaded = true;
        zoomTo(MapConfiger.MapInitialZoom);
        synchronized (mapLoadedListeners) {
            for (int i = 0; i < mapLoadedListeners.size(); i++) {
                mapLoadedListeners.get(i).onMapLoaded();
            }
        }

        // Map text sits at zIndex 3, above the background polygon at zIndex 1, so labels stay
        // visible over it.
        getAMap().setMapTextZIndex(3);

        // An opaque, strokeless fill over latitudes -85 to 85 and longitudes -170 to 170 gives
        // tile sources a solid backdrop under their tiles.
        PolygonOptions polygonOptions = new PolygonOptions().zIndex(1)
                .visible(true).fillColor(0xfffbf8f3).strokeWidth(0);
        polygonOptions.add(new LatLng(-85, -170, false));
        polygonOptions.add(new LatLng(-85, 170, false));
        polygonOptions.add(new LatLng(85, 170, false));
        polygonOptions.add(new LatLng(85, -170, false));
        tileBackground = getAMap().addPolygon(polygonOptions);

        // Each AMap callback goes to a field listener that converts coordinates where needed and
        // forwards to the matching listener list.
        getAMap().setOnCameraChangeListener(cameraChangeListener);

        getAMap().setOnMapClickListener(mapClickListener);

        getAMap().setOnMapLongClickListener(mapLongClickListener);

        getAMap().setAMapGestureListener(gestureListener);

        getAMap().setOnMarkerClickListener(markerClickListener);

        getAMap().setOnMultiPointClickListener(multiPointClickListener);

        getAMap().setTrafficEnabled(false);

        // Location button, scale bar, zoom buttons and tilt gestures are turned off. The zoom
        // buttons are disabled twice, through two references to the same UiSettings.
        getAMap().getUiSettings().setMyLocationButtonEnabled(false);
        getAMap().getUiSettings().setScaleControlsEnabled(false);
        getAMap().getUiSettings().setZoomControlsEnabled(false);
        UiSettings uiSettings = getAMap().getUiSettings();
        uiSettings.setLogoBottomMargin(-50);
        uiSettings.setZoomControlsEnabled(false);
        getAMap().getUiSettings().setTiltGesturesEnabled(false);

        // The renderer only throttles frame rate. It reads the fpsBoostUntil, midFpsUntil and
        // lowFpsUntil times set by cameraChangeListener and calls setRenderFpsAnyValue when the
        // target rate changes.
        getAMap().setCustomRenderer(new CustomRenderer() {
            public long lastFrameTime = 0;
            @Override
            public void onDrawFrame(GL10 gl) {
                long now = System.currentTimeMillis();
                if (debugFps && lastFrameTime > 0 && now > lastFrameTime) {
                    String s = new StringBuilder("fps = ").append(1000 / (now - lastFrameTime)).toString();
                }
                lastFrameTime = now;
                // lower the render fps step by step once the camera has been still for a while
                if (fpsBoostUntil > 0 && (now - fpsBoostUntil) > 0) {
                    // Example: camera stops at time T, so fpsBoostUntil = T+1000, midFpsUntil =
                    // T+4000, lowFpsUntil = T+9000. Frames before T+1000 keep -1, from T+1000 to
                    // T+4000 get 20 fps, up to T+9000 get 15, and after that 10.
                    int shouldRenderFps = 20;
                    if (now - lowFpsUntil > 0) {
                        shouldRenderFps = 10;
                    } else if (now - midFpsUntil > 0) {
                        shouldRenderFps = 15;
                    }
                    // renderFps caches the last applied value, so the map is told only on a
                    // change, not on every frame.
                    if (renderFps != shouldRenderFps) {
                        renderFps = shouldRenderFps;
                        setRenderFpsAnyValue(renderFps);
                    }
                } else {
                    // While the camera moves, onCameraChange zeroes the times, so this branch
                    // restores -1 for the whole movement and for the first second after it.
                    if (renderFps != -1) {
                        renderFps = -1;
                        setRenderFpsAnyValue(renderFps);
                    }
                }
            }

            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {

            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {

            }

            @Override
            public void OnMapReferencechanged() {

            }
        });


        // This built-in listener makes every double tap zoom in one step with animation. It sits
        // alongside any listeners that callers add.
        addDoubleTapListener(new MapDoubleTapListener() {
            @Override
            public void onDoubleTap(LatLng pos) {
                BaseMapView.this.zoomIn(true);//双击地图放大
            }
        });

    }


    public boolean isMapLoaded() {
        return isMapLoaded;
    }

    @Override
    public void addMapLoadedListener(AMap.OnMapLoadedListener listener) {
        synchronized (mapLoadedListeners) {
            mapLoadedListeners.add(listener);
        }
    }

    @Override
    public void removeMapLoadedListener(AMap.OnMapLoadedListener listener) {
        synchronized (mapLoadedListeners) {
            mapLoadedListeners.remove(listener);
        }
    }

    @Override
    public void zoomIn(boolean isAnimate) {
        // stopAnimation first, so the zoom is read from a settled camera rather than one partway
        // through an earlier animation.
        if (getAMap() != null) {
            getAMap().stopAnimation();
            float currentZoomLevel = getZoomLevel();
            int base = (int) currentZoomLevel;
            float mantissa = currentZoomLevel - base;
            // Fractional zoom snaps forward. Example: 12.3 gives 13, while 12.7 passes the 0.5
            // test and gives 14. Either result is capped at the map's maximum.
            if (mantissa > 0) {
                float targetZoom = base + 1;
                if (mantissa > 0.5) {
                    targetZoom++;
                }
                if (targetZoom > getAMap().getMaxZoomLevel()) {
                    targetZoom = getAMap().getMaxZoomLevel();
                }

                zoomTo(targetZoom, isAnimate);
            } else {
                if (isAnimate) {
                    getAMap().animateCamera(CameraUpdateFactory.zoomIn());
                } else {
                    getAMap().moveCamera(CameraUpdateFactory.zoomIn());
                }
            }
        }
    }

    @Override
    public void zoomOut(boolean isAnimate) {
        if (getAMap() != null) {
            getAMap().stopAnimation();
            float currentZoomLevel = getZoomLevel();
            float base = (int) currentZoomLevel;
            float mantissa = currentZoomLevel - base;
            // Mirror of zoomIn. Example: 12.3 is below 0.5 and goes to 11, while 12.7 goes to 12.
            // The result is raised to at least the map's minimum zoom.
            if (mantissa > 0) {
                float targetZoom = base;
                if (mantissa < 0.5) {
                    targetZoom--;
                }
                if (targetZoom < getAMap().getMinZoomLevel()) {
                    targetZoom = getAMap().getMinZoomLevel();
                }

                zoomTo(targetZoom, isAnimate);
            } else {
                if (isAnimate) {
                    getAMap().animateCamera(CameraUpdateFactory.zoomOut());
                } else {
                    getAMap().moveCamera(CameraUpdateFactory.zoomOut());
                }
            }
        }
    }

    @Override
    public void zoomTo(float newZoom) {
        if (getAMap() != null) {
            getAMap().moveCamera(CameraUpdateFactory.zoomTo(newZoom));
        }
    }

    /**
     * The second argument picks animateCamera when true and moveCamera when false.
     */
    public void zoomTo(float newZoom, boolean animal) {
        if (getAMap() != null) {
            if (animal) {
                getAMap().animateCamera(CameraUpdateFactory.zoomTo(newZoom));
            } else {
                getAMap().moveCamera(CameraUpdateFactory.zoomTo(newZoom));
            }
        }
    }

    /**
     * An existing loading layer is replaced so the new flag takes effect at once. If none exists
     * yet, the flag is only stored and used when setTileAttributeIn creates one.
     */
    public void setMapDownload3g(boolean download3g) {
        downloadOn3g = download3g;
        if (loadingTileLayer != null) {
            loadingTileLayer.removeFromMap();
            loadingTileLayer = new LoadingTileLayer(downloadOn3g);
            loadingTileLayer.addToMap(BaseMapView.this);
        }
    }

    @Override
    public void zoomIn() {
        zoomIn(false);
    }

    @Override
    public void zoomOut() {
        this.zoomOut(false);
    }

    @Override
    public void setRotateDegree(float rotateDegree) {
        // The bearing change is queued while paused and runs directly otherwise.
        addToPauseTasks(new Runnable() {
            @Override
            public void run() {
                if (getAMap() != null) {
                    getAMap().moveCamera(CameraUpdateFactory.changeBearing(rotateDegree));
                }
            }
        });
    }

    @Override
    public float getRotateDegree() {
        // Returns 0 when there is no AMap, the same value as an unrotated map.
        if (getAMap() != null) {
            return getAMap().getCameraPosition().bearing;
        }
        return 0;
    }


    /**
     * True from a scroll or fling gesture until AMap reports onMapStable.
     */
    public boolean moving = false;


    @Override
    public void moveAndZoom(LatLng pos, float zoom) {
        // Deferred through addToPauseTasks, so a call made while paused takes effect after
        // onResume.
        addToPauseTasks(new Runnable() {
            @Override
            public void run() {
                moveCenterAndZoomIn(pos, zoom);
            }
        });
    }

    @Override
    public void moveToLatLng(LatLng pos) {
        addToPauseTasks(new Runnable() {
            @Override
            public void run() {
                moveCenterToIn(pos);
            }
        });
    }

    /**
     * Converts the GPS point into the correction type the tile source wants for that spot, with
     * gps as the fallback, so the camera lands on the same place in the map's own coordinates.
     */
    private void moveCenterToIn(LatLng pos) {
        if (getAMap() != null) {
            getAMap().moveCamera(CameraUpdateFactory
                    .changeLatLng(LocationUtil.correctLocation(pos, CoordinateCorrectType.gps,
                            getCoordinateCorrectType(pos, CoordinateCorrectType.gps))));
        }
    }

    @Override
    public LatLng getCenterGpsPoint() {
        if (getAMap() != null) {
            // Reads the center pixel (integer half of width and height) and converts it through
            // screenToLatLng, so the result is GPS and may be null if the projection is missing.
            return screenToLatLng(getWidth() / 2, getHeight() / 2);
        }

        return null;
    }

    /**
     * Same conversion as moveCenterToIn, but position and zoom are set in one camera update.
     */
    private void moveCenterAndZoomIn(LatLng pos, float zoom) {
        if (getAMap() != null) {
            getAMap().moveCamera(CameraUpdateFactory
                    .newLatLngZoom(LocationUtil.correctLocation(pos, CoordinateCorrectType.gps,
                            getCoordinateCorrectType(pos, CoordinateCorrectType.gps)), zoom));
        }
    }

    @Override
    public void centerGpsPoints(List<LatLng> positions) {
        // Null input is ignored. A single point goes to moveToLatLng instead of a bounds move. Two
        // or more points become a GeoSpan.
        if (positions == null) {
            return;
        }

        if (positions.size() == 1) {
            moveToLatLng(positions.get(0));

            return;
        }

        centerGpsPoints(new GeoSpan(positions));
    }

    @Override
    public <E extends IPosition> void centerGpsPositions(List<E> positions) {
        // A null list becomes an empty list. Each position goes in through getLatLng, with no null
        // check on the elements.
        List<LatLng> latLngs = new ArrayList<LatLng>();
        if (positions != null) {
            for (E position : positions) {
                latLngs.add(position.getLatLng());
            }
        }
        centerGpsPoints(latLngs);
    }

    @Override
    public void centerGpsPoints(GeoSpan geoSpan) {
        // A span with all four edges at 0 is treated as nothing to show and the camera is left
        // alone.
        if (geoSpan.maxLat == 0 && geoSpan.minLat == 0
                && geoSpan.maxLon == 0 && geoSpan.minLon == 0) {
            return;
        }
        centerGpsPoints(geoSpan.maxLat, geoSpan.minLat, geoSpan.maxLon, geoSpan.minLon);
    }

    @Override
    public void centerGpsPoints(final double maxLat, final double minLat, final double maxLon, final double minLon) {
        // The bounds move is queued while paused, like the other position moves.
        addToPauseTasks(new Runnable() {
            @Override
            public void run() {
                moveToBoundsIn(maxLat, minLat, maxLon, minLon);
            }
        });
    }

    private void moveToBoundsIn(double maxLat, double minLat, double maxLon, double minLon) {
        if (getAMap() != null) {
            // Both corners are corrected separately, since the correction type can depend on the
            // point.
            LatLng southwest = new LatLng(minLat, minLon, false);
            LatLng northeast = new LatLng(maxLat, maxLon, false);

            LatLngBounds latLngBounds = LatLngBounds.builder()
                    .include(LocationUtil.correctLocation(southwest, CoordinateCorrectType.gps,
                            getCoordinateCorrectType(southwest, CoordinateCorrectType.gps)))
                    .include(LocationUtil.correctLocation(northeast, CoordinateCorrectType.gps,
                            getCoordinateCorrectType(northeast, CoordinateCorrectType.gps))).build();

            // Padding is 50 dp when the view is larger than 200 dp on both sides, and 20 dp
            // otherwise.
            int padding = (int) PxUtil.dip2px(10);
            // Example at a density where 10 dp is 30 px: a view over 600 px on both sides gets 150
            // px padding, otherwise 60 px.
            if (getWidth() > padding * 20 && getHeight() > padding * 20) {
                padding *= 5;
            } else {
                padding *= 2;
            }
            getAMap().moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, padding));
        }
    }

    public GeoSpan getGpsGeoSpan() {
        // Projects the four screen corners to map coordinates and converts each back to GPS. Each
        // corner first looks up its own correction type and falls back to the source's default
        // type.
        if (getAMap() != null) {
            LatLng leftTop = getAMap().getProjection()
                    .fromScreenLocation(new Point(0, 0));
            LatLng rightTop = getAMap()
                    .getProjection()
                    .fromScreenLocation(new Point(mapView.getWidth(), 0));
            LatLng leftBottom = getAMap()
                    .getProjection()
                    .fromScreenLocation(new Point(0, mapView.getHeight()));
            LatLng rightBottom = getAMap()
                    .getProjection()
                    .fromScreenLocation(
                            new Point(mapView.getWidth(), mapView.getHeight()));

            // If any corner cannot be projected, the method returns null rather than a partial
            // span.
            if (leftTop != null && rightBottom != null && rightTop != null && leftBottom != null) {
                LatLng[] ls = new LatLng[]{
                        LocationUtil.correctLocation(leftTop, getCoordinateCorrectType(leftTop, getCoordinateCorrectType(null, null)), CoordinateCorrectType.gps),
                        LocationUtil.correctLocation(rightTop, getCoordinateCorrectType(rightTop, getCoordinateCorrectType(null, null)), CoordinateCorrectType.gps),
                        LocationUtil.correctLocation(leftBottom, getCoordinateCorrectType(leftBottom, getCoordinateCorrectType(null, null)), CoordinateCorrectType.gps),
                        LocationUtil.correctLocation(rightBottom, getCoordinateCorrectType(rightBottom, getCoordinateCorrectType(null, null)), CoordinateCorrectType.gps),
                };

                return new GeoSpan(ls);
            }
        }
        return null;
    }
    public LatLngBounds getGpsLatLngBounds() {
        // Same four GPS-corrected corners as getGpsGeoSpan, but the builder keeps only their
        // extremes as a LatLngBounds.
        if (getAMap() != null) {
            LatLng leftTop = getAMap().getProjection()
                    .fromScreenLocation(new Point(0, 0));
            LatLng rightTop = getAMap()
                    .getProjection()
                    .fromScreenLocation(new Point(mapView.getWidth(), 0));
            LatLng leftBottom = getAMap()
                    .getProjection()
                    .fromScreenLocation(new Point(0, mapView.getHeight()));
            LatLng rightBottom = getAMap()
                    .getProjection()
                    .fromScreenLocation(
                            new Point(mapView.getWidth(), mapView.getHeight()));

            if (leftTop != null && rightBottom != null && rightTop != null && leftBottom != null) {
                LatLngBounds.Builder builder = LatLngBounds.builder();
                builder.include(LocationUtil.correctLocation(leftTop, getCoordinateCorrectType(leftTop, getCoordinateCorrectType(null, null)), CoordinateCorrectType.gps));
                builder.include(LocationUtil.correctLocation(rightTop, getCoordinateCorrectType(rightTop, getCoordinateCorrectType(null, null)), CoordinateCorrectType.gps));
                builder.include(LocationUtil.correctLocation(leftBottom, getCoordinateCorrectType(leftBottom, getCoordinateCorrectType(null, null)), CoordinateCorrectType.gps));
                builder.include(LocationUtil.correctLocation(rightBottom, getCoordinateCorrectType(rightBottom, getCoordinateCorrectType(null, null)), CoordinateCorrectType.gps));

                return builder.build();
            }
        }
        return null;
    }

    @Override
    public void addDoubleTapListener(MapDoubleTapListener l) {
        synchronized (doubleTapListeners) {
            doubleTapListeners.add(l);
        }
    }

    @Override
    public void removeDoubleTapListener(MapDoubleTapListener l) {
        synchronized (doubleTapListeners) {
            doubleTapListeners.remove(l);
        }
    }

    @Override
    public void addSingleTapListener(MapSingleTapListener l) {
        synchronized (singleTapListeners) {
            singleTapListeners.add(l);
        }
    }

    @Override
    public void removeSingleTapListener(MapSingleTapListener l) {
        synchronized (singleTapListeners) {
            singleTapListeners.remove(l);
        }
    }

    @Override
    public void addTiltListener(MapTiltListener l) {
        synchronized (tiltListeners) {
            tiltListeners.add(l);
        }
    }

    @Override
    public void removeTiltListener(MapTiltListener l) {
        synchronized (tiltListeners) {
            tiltListeners.remove(l);
        }
    }

    @Override
    public void addCorrectTypeListener(CorrectTypeListener l) {
        synchronized (correctTypeListeners) {
            correctTypeListeners.add(l);
        }
    }

    @Override
    public void removeCorrectTypeListener(CorrectTypeListener l) {
        synchronized (correctTypeListeners) {
            correctTypeListeners.remove(l);
        }
    }

    @Override
    public void setPointToCenter(int x, int y) {
        // Sets the screen point that AMap treats as the map center. Ignored when there is no map.
        if (getAMap() != null) {
            getAMap().setPointToCenter(x, y);
        }
    }

    @Override
    public void onPause() {
        // paused is set first, so camera moves that arrive from here on are queued rather than
        // applied to the paused map.
        paused = true;
        mapView.onPause();
        if (mBaseTileLayer != null) {
            // Tile layers stop downloading and drop their memory caches while the view is in the
            // background.
            mBaseTileLayer.setDownloadable(false);
            mBaseTileLayer.clearMemory();
        }
        for (TileLayer layer : mOverlayTileLayers) {
            layer.setDownloadable(false);
            layer.clearMemory();
        }
    }

    @Override
    public void onResume() {
        // Downloads are re-enabled and the map view resumed before queued tasks are posted, so the
        // queued camera moves apply to a live map. paused is already false, so any new calls run
        // at once.
        paused = false;
        if (mBaseTileLayer != null) {
            mBaseTileLayer.setDownloadable(true);
        }
        for (TileLayer layer : mOverlayTileLayers) {
            layer.setDownloadable(true);
        }

        mapView.onResume();

        excutePauseTasks();

        // Calls getAMap() without a null check and turns zoom gestures back on after every resume.
        getAMap().getUiSettings().setZoomGesturesEnabled(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h != oldh && mBaseTileLayer != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mBaseTileLayer != null) {
                        mBaseTileLayer.loadScreen();
                    }
                    for (TileLayer layer : mOverlayTileLayers) {
                        layer.loadScreen();
                    }
                }
            }, 200);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        // Registers with the event bus so onEventMainThread receives offline tile file changes.
        // onDestroy unregisters it.
        EventUtil.register(this);
    }

    @Override
    public void onDestroy() {
        // Layers are removed from the map before the map view is destroyed. The overlay list is
        // cleared, so a later size change has nothing to reload.
        if (mBaseTileLayer != null) {
            mBaseTileLayer.removeFromMap();
            mBaseTileLayer = null;
        }
        for (TileLayer layer : mOverlayTileLayers) {
            layer.removeFromMap();
        }
        mOverlayTileLayers.clear();

        EventUtil.unregister(this);

        try {
            // Exceptions from the map view's own destroy are printed and swallowed, so the view
            // still ends up marked paused.
            mapView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After destroy, paused stays true, so later position moves only pile up in pauseTasks.
        paused = true;
    }

    @Override
    public void addLongClickListener(MapLongClickListener l) {
        synchronized (longClickListeners) {
            longClickListeners.add(l);
        }
    }

    @Override
    public void removeLongClickListener(MapLongClickListener l) {
        synchronized (longClickListeners) {
            longClickListeners.remove(l);
        }
    }

    @Override
    public void addZoomListener(MapZoomListener l) {
        synchronized (zoomListeners) {
            zoomListeners.add(l);
        }
    }

    @Override
    public void removeZoomListener(MapZoomListener l) {
        synchronized (zoomListeners) {
            zoomListeners.remove(l);
        }
    }

    @Override
    public void resetMinMaxZoomPreference() {
        if (getAMap() != null) {
            getAMap().resetMinMaxZoomPreference();
        }
    }

    @Override
    public void setMinMaxZoomLevel(float minZoom, float maxZoom) {
        if (getAMap() != null) {
            getAMap().setMinZoomLevel(minZoom);
            getAMap().setMaxZoomLevel(maxZoom);
        }
    }

    @Override
    public void addRotateListener(MapRotateListener listener) {
        synchronized (rotateListeners) {
            rotateListeners.add(listener);
        }
    }

    @Override
    public void removeRotateListener(MapRotateListener listener) {
        synchronized (rotateListeners) {
            rotateListeners.remove(listener);
        }
    }

    @Override
    public NavigateArrow addNavigateArrow(NavigateArrowOptions options) {
        return getAMap().addNavigateArrow(options);
    }

    @Override
    public Marker addMarker(MarkerOptions options) {
        return getAMap().addMarker(options);
    }

    @Override
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> marker, boolean moveToCenter) {
        return getAMap().addMarkers(marker, moveToCenter);
    }

    @Override
    public Arc addArc(ArcOptions options) {
        return getAMap().addArc(options);
    }

    @Override
    public Circle addCircle(CircleOptions options) {
        return getAMap().addCircle(options);
    }

    @Override
    public Polyline addPolyline(PolylineOptions options) {
        return getAMap().addPolyline(options);
    }

    @Override
    public Polygon addPolygon(PolygonOptions options) {
        return getAMap().addPolygon(options);
    }

    @Override
    public Text addText(TextOptions options) {
        return getAMap().addText(options);
    }

    @Override
    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        return getAMap().addGroundOverlay(options);
    }

    @Override
    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        return getAMap().addTileOverlay(options);
    }

    @Override
    public void getMapScreenShot(AMap.OnMapScreenShotListener listener) {
        // With no map the listener is called at once with a null bitmap and status 1.
        if (getAMap() != null) {
            getAMap().getMapScreenShot(listener);
        } else {
            listener.onMapScreenShot(null, 1);
        }
    }

    @Override
    public float getTilt() {
        if (getAMap() != null) {
            return getAMap().getCameraPosition().tilt;
        }
        return 0;
    }

    @Override
    public void setTilt(float tilt) {
        if (getAMap() != null) {
            getAMap().moveCamera(CameraUpdateFactory.changeTilt(tilt));
        }
    }

    public void addMultiPointClickListener(AMap.OnMultiPointClickListener l) {
        synchronized (multiPointClickListeners) {
            multiPointClickListeners.add(l);
        }
    }

    public void removeMultiPointClickListener(AMap.OnMultiPointClickListener l) {
        synchronized (multiPointClickListeners) {
            multiPointClickListeners.remove(l);
        }
    }

    @Override
    public Point latLngToScreen(LatLng geoPoint) {
        if (getAMap() != null) {
            Projection projection = getAMap().getProjection();
            if (projection != null) {
                return projection.toScreenLocation(LocationUtil.correctLocation(geoPoint, CoordinateCorrectType.gps,
                        getCoordinateCorrectType(geoPoint, CoordinateCorrectType.gps)));
            }
        }
        return null;
    }

    @Override
    public List<Marker> getMapScreenMarkers() {
        // Returns a new empty list, not null, when there is no map.
        if (getAMap() != null) {
            return getAMap().getMapScreenMarkers();
        } else {
            return new LinkedList<Marker>();
        }
    }

    @Override
    public void addScrollListener(MapScrollListener listener) {
        synchronized (scrollListeners) {
            scrollListeners.add(listener);
        }
    }

    @Override
    public void removeScrollListener(MapScrollListener listener) {
        synchronized (scrollListeners) {
            scrollListeners.remove(listener);
        }
    }

    @Override
    public float getScalePerPixel() {
        if (getAMap() != null) {
            return getAMap().getScalePerPixel();
        }
        return 0;
    }

    @Override
    public LatLng screenToLatLng(float x, float y) {
        if (getAMap() != null) {
            Projection projection = getAMap().getProjection();
            if (projection != null) {
                LatLng point = projection.fromScreenLocation(new Point(
                        (int) x, (int) y));
                if (point != null) {
                    return LocationUtil.correctLocation(point,
                            getCoordinateCorrectType(point, CoordinateCorrectType.gcj), CoordinateCorrectType.gps);
                }
            }
        }
        return null;
    }

    @Override
    public float getMinZoomLevel() {
        if (getAMap() != null) {
            return getAMap().getMinZoomLevel();
        }
        return 0;
    }

    @Override
    public float getMaxZoomLevel() {
        if (getAMap() != null) {
            return getAMap().getMaxZoomLevel();
        }
        return 0;
    }

    /**
     * Prefers the tile source's own maximum and falls back to AMap's limit, then to 0 when there
     * is no map.
     */
    public float getTileMaxZoomLevel() {
        if (tileAttribute != null) {
            return tileAttribute.maxZoom;
        }
        if (getAMap() != null) {
            return getAMap().getMaxZoomLevel();
        }
        return 0;
    }

    /**
     * Same fallback order as getTileMaxZoomLevel, for the minimum zoom.
     */
    public float getTileMinZoomLevel() {
        if (tileAttribute != null) {
            return tileAttribute.minZoom;
        }
        if (getAMap() != null) {
            return getAMap().getMinZoomLevel();
        }
        return 0;
    }

    @Override
    public float getZoomLevel() {
        if (getAMap() != null) {
            return getAMap().getCameraPosition().zoom;
        }
        return 0;
    }

    @Override
    public void setMapStatusLimits(LatLngBounds mapStatusLimits) {
        if (getAMap() != null) {
            getAMap().setMapStatusLimits(LatLngBounds.builder()
                    .include(LocationUtil.correctLocation(mapStatusLimits.northeast, CoordinateCorrectType.gps, getCoordinateCorrectType(null, null))).include(LocationUtil.correctLocation(mapStatusLimits.southwest, CoordinateCorrectType.gps, getCoordinateCorrectType(null, null)))
                    .build());
        }
    }

    public boolean isMoving() {
        return moving;
    }

    /**
     * Runs on the main thread through the event bus and is delivered only while registered,
     * between onCreate and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventOfflineMapFileChanged event) {
        offlineTileDataChanged(event.tileSourceName);
    }

    public void offlineTileDataChanged(String tileSourceName) {
        // Only the base layer is told, and only when the changed source name equals the current
        // tile source's name.
        if (mBaseTileLayer != null && tileAttribute != null
                && tileAttribute.name.equals(tileSourceName)) {
            mBaseTileLayer.offlineTileDataChanged();
        }
    }

    @Override
    public TileAttribute getTileAttribute() {
        return tileAttribute;
    }

    @Override
    public synchronized void setTileAttribute(TileAttribute tileAttribute) {
        setTileAttributeIn(tileAttribute);
    }

    private void setTileAttributeIn(TileAttribute tileAttribute) {
        if (tileAttribute == null) {
            return;
        }

        // Old state is captured before the field is overwritten, since the comparisons below need
        // the previous source.
        boolean wasGoogleTileSource = false;
        // The source counts as changed on a different id. The same id with other settings keeps
        // the existing base layer.
        boolean isTileSourceChanged = this.tileAttribute == null
                || this.tileAttribute.id != tileAttribute.id;
        // The center is read only when a previous source exists, because screenToLatLng goes
        // through getCoordinateCorrectType, which dereferences the current tileAttribute.
        LatLng center = this.tileAttribute == null ? null : getCenterGpsPoint();
        CoordinateCorrectType oldCorrectType = null;
        // Old zoom is kept so it can be clamped to the new source's maximum at the end.
        float zoomLevel = getZoomLevel();
        if (this.tileAttribute != null) {
            oldCorrectType = this.tileAttribute.getCoordinateCorrectType(null, null);
            wasGoogleTileSource = this.tileAttribute.isGoogleTileSource();
        }
        this.tileAttribute = tileAttribute;

        // the highest ids select AMap's own map types instead of a tile layer
        if (tileAttribute.id > 0x7ffffff7) {
            // A built-in map type drops the base and loading layers, hides the backdrop and lifts
            // the zoom limits.
            if (mBaseTileLayer != null) {
                mBaseTileLayer.removeFromMap();
                mBaseTileLayer = null;
            }
            tileBackground.setVisible(false);
            if (loadingTileLayer != null) {
                loadingTileLayer.removeFromMap();
                loadingTileLayer = null;
            }
            getAMap().showBuildings(true);
            getAMap().showIndoorMap(true);
            resetMinMaxZoomPreference();
            // Of the ids in the reserved range, only the top three pick a map type. The rest leave
            // the map type as it was.
            if (tileAttribute.id == Integer.MAX_VALUE) {
                getAMap().setMapType(AMap.MAP_TYPE_NORMAL);
            } else if (tileAttribute.id == Integer.MAX_VALUE - 1) {
                getAMap().setMapType(AMap.MAP_TYPE_SATELLITE);
            }
            if (tileAttribute.id == Integer.MAX_VALUE - 2) {
                getAMap().setMapType(AMap.MAP_TYPE_NIGHT);
            }
        } else {
            // Tile sources use the backdrop and a shared loading layer, which is created only once
            // and kept across tile-source switches.
            tileBackground.setVisible(true);

            if (loadingTileLayer == null) {
                loadingTileLayer = new LoadingTileLayer(downloadOn3g);
                loadingTileLayer.addToMap(BaseMapView.this);
            }

            // The old base layer is replaced only when the id changed, so re-applying the same
            // source keeps its loaded tiles.
            if (isTileSourceChanged) {
                if (mBaseTileLayer != null) {
                    mBaseTileLayer.removeFromMap();
                    mBaseTileLayer = null;
                }
            }
            if (mBaseTileLayer == null) {
                mBaseTileLayer = new TileLayer(tileAttribute, MapConfiger.zIndexTile);
                mBaseTileLayer.addToMap(BaseMapView.this);
            }


            // Buildings and indoor maps are hidden under tiles, the source's zoom range is
            // enforced, and AMap is set to its normal type.
            getAMap().showBuildings(false);
            getAMap().showIndoorMap(false);
            setMinMaxZoomLevel(this.tileAttribute.minZoom, this.tileAttribute.maxZoom);

            getAMap().setMapType(AMap.MAP_TYPE_NORMAL);
        }

        // Listeners hear about a change only when there was a previous source and either the
        // correction type or the Google flag differs. A first assignment never notifies.
        if (oldCorrectType != null) {
            CoordinateCorrectType newCorrectType = tileAttribute.getCoordinateCorrectType(null, null);
            if (newCorrectType != null && (oldCorrectType.ordinal() != newCorrectType.ordinal() || this.tileAttribute.isGoogleTileSource() != wasGoogleTileSource)) {
                synchronized (correctTypeListeners) {
                    // Walking backward with a size check lets a listener remove itself, or others,
                    // during the callback without skipping or overrunning an index.
                    for (int i = correctTypeListeners.size() - 1; i >= 0; i--) {
                        if (i < correctTypeListeners.size()) {
                            correctTypeListeners.get(i).correctTypeChanged(oldCorrectType, tileAttribute.getCoordinateCorrectType(null, null));
                        }
                    }
                }
                // The old GPS center is moved to again, now corrected for the new source, so the
                // same place stays in view after the coordinate system changes.
                if (center != null && LocationUtil.isValidLatLng(center.latitude, center.longitude)) {
                    moveToLatLng(center);
                }
            }
        }
        // center is non-null only when a previous source existed, so a first assignment never
        // clamps. Example: zoom 19 with a new maxZoom of 17 jumps to 17.
        if (center != null && this.tileAttribute.maxZoom < zoomLevel) {
            zoomTo(this.tileAttribute.maxZoom);
        }
    }

    /**
     * True between onPause and onResume, and after onDestroy. While true, addToPauseTasks queues
     * rather than runs.
     */
    public boolean paused = false;

    @Override
    public boolean isPaused() {
        return paused;
    }

    public CoordinateCorrectType getCoordinateCorrectType(@Nullable LatLng latLng, @Nullable CoordinateCorrectType type) {
        // Assumes a tile attribute has been set. With none, this throws a NullPointerException,
        // and so do all the coordinate conversions built on it.
        return getTileAttribute().getCoordinateCorrectType(latLng, type);
    }

    public MarkerClicker getClickListener(Marker marker) {
        // Looks up by marker id. A null marker or an unbound id gives null.
        if (marker != null) {
            return markerClickers.get(marker.getId());
        }

        return null;
    }

    /**
     * A null marker is ignored. A second bind for the same marker replaces the first clicker.
     */
    public void bindClickListener(Marker marker, MarkerClicker clickListener) {
        if (marker != null) {
            markerClickers.put(marker.getId(), clickListener);
        }
    }

    public void unBindClickListener(Marker marker) {
        if (marker != null) {
            markerClickers.remove(marker.getId());
        }
    }

    public MyMapView getMapView() {
        return mapView;
    }
    /**
     * The new layer is added to the map and tracked, so pause, resume, destroy, resize and
     * tile-size changes reach it too.
     */
    public TileLayer addOverlayGroundTile(TileAttribute attribute, int tileSize) {
        TileLayer tileLayer = new TileLayer(attribute, tileSize);
        tileLayer.addToMap(this);
        mOverlayTileLayers.add(tileLayer);
        return tileLayer;
    }

    public void removeOverlayGroundTile(TileLayer tileLayer) {
        // The layer is taken off the map only if this view was tracking it, so removing it twice
        // does nothing the second time.
        if (mOverlayTileLayers.remove(tileLayer)) {
            tileLayer.removeFromMap();
        }
    }

    public void changeTileSize(int tileSize) {
        // Nothing happens without a source or when the size is unchanged. Otherwise the attribute
        // and every base and overlay layer get the new size.
        if (tileAttribute != null && tileAttribute.getTileSize() != tileSize) {
            tileAttribute.setTileSize(tileSize);
            if (mBaseTileLayer != null) {
                mBaseTileLayer.changeTileSize(tileSize);
            }
            for (TileLayer tileLayer : mOverlayTileLayers) {
                tileLayer.changeTileSize(tileSize);
            }
        }
    }

    public void addToPauseTasks(Runnable runnable) {
        // While paused the task is queued under the list's lock. Otherwise it runs at once on the
        // calling thread.
        if (isPaused()) {
            synchronized (pauseTasks) {
                pauseTasks.add(runnable);
            }
        } else {
            runnable.run();
        }
    }

    public void excutePauseTasks() {
        // Posting defers the flush to the view's message queue, after mapView.onResume has
        // returned. Tasks run in the order they were added, then the queue is emptied.
        post(new Runnable() {
                 @Override
                 public void run() {
                    synchronized (pauseTasks) {
                        for (Runnable r : pauseTasks) {
                            r.run();
                        }
                        pauseTasks.clear();
                    }
                }
        });
    }
    public AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
        // The last finished camera position, used to report old values and to fire each listener
        // group only on a real change.
        public CameraPosition lastPosition;

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            // Zeroing the times during any camera movement makes the renderer use -1 until the
            // move finishes.
            fpsBoostUntil = 0;
            midFpsUntil = 0;
            lowFpsUntil = 0;
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // On the first finish lastPosition is null, so zoom, rotate and tilt listeners all
            // fire with 0 as the old value.
            if (lastPosition == null || lastPosition.zoom != cameraPosition.zoom) {
                synchronized (zoomListeners) {
                    for (int i = 0; i < zoomListeners.size(); i++) {
                        zoomListeners.get(i).changed(lastPosition == null ? 0 : lastPosition.zoom, cameraPosition.zoom);
                    }
                }
            }

            if (lastPosition == null || lastPosition.bearing != cameraPosition.bearing) {
                synchronized (rotateListeners) {
                    for (int i = 0; i < rotateListeners.size(); i++) {
                        rotateListeners.get(i).changed(lastPosition == null ? 0 : lastPosition.bearing, cameraPosition.bearing);
                    }
                }
            }

            if (lastPosition == null || lastPosition.tilt != cameraPosition.tilt) {
                synchronized (tiltListeners) {
                    for (int i = 0; i < tiltListeners.size(); i++) {
                        tiltListeners.get(i).changed(lastPosition == null ? 0 : lastPosition.tilt, cameraPosition.tilt);
                    }
                }
            }
            lastPosition = cameraPosition;

            // Starts the step-down timeline the renderer reads: full rate for 1 s, then 20 until
            // +4 s, 15 until +9 s, and 10 afterwards.
            fpsBoostUntil = System.currentTimeMillis() + 1000;
            midFpsUntil = fpsBoostUntil + 3000;
            lowFpsUntil = midFpsUntil + 5000;
        }
    };
    public AMap.OnMapClickListener mapClickListener = new AMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng pos) {
            // When the map view intercepts single taps, clicks reach no listener.
            if (mapView.isInterceptSingleTap()) {
                return;
            }
            // The tapped position is corrected from the point's correction type back to GPS before
            // listeners see it.
            LatLng latLng = LocationUtil.correctLocation(pos, getCoordinateCorrectType(pos, (getCoordinateCorrectType(null, null))), CoordinateCorrectType.gps);
            synchronized (singleTapListeners) {
                for (int i = 0; i < singleTapListeners.size(); i++) {
                    singleTapListeners.get(i).onSingleTap(latLng);
                }
            }
        }
    };
    public AMap.OnMapLongClickListener mapLongClickListener = new AMap.OnMapLongClickListener() {
        @Override
        public void onMapLongClick(LatLng pos) {
            if (mapView.isInterceptSingleTap()) {
                return;
            }
            // Same interception rule and GPS conversion as a single tap.
            LatLng latLng = LocationUtil.correctLocation(pos, getCoordinateCorrectType(pos, getCoordinateCorrectType(null, null)), CoordinateCorrectType.gps);
            synchronized (longClickListeners) {
                for (int i = 0; i < longClickListeners.size(); i++) {
                    longClickListeners.get(i).onMapLongClick(latLng);
                }
            }
        }
    };
    public AMapGestureListener gestureListener = new AMapGestureListener() {
        @Override
        public void onDoubleTap(float x, float y) {
            if (mapView.isInterceptSingleTap()) {
                return;
            }
            synchronized (doubleTapListeners) {
                for (int i = 0; i < doubleTapListeners.size(); i++) {
                    // screenToLatLng runs once per listener, so each gets its own freshly
                    // converted GPS position.
                    doubleTapListeners.get(i).onDoubleTap(screenToLatLng(x, y));
                }
            }
        }

        @Override
        public void onDown(final float x, final float y) {
            synchronized (scrollListeners) {
                for (int i = 0; i < scrollListeners.size(); i++) {
                    scrollListeners.get(i).onFingerDown(x, y);
                }
            }
        }

        @Override
        public void onFling(float x, float y) {
            // Fling and scroll set moving, and only onMapStable clears it.
            moving = true;
            synchronized (scrollListeners) {
                for (int i = 0; i < scrollListeners.size(); i++) {
                    scrollListeners.get(i).onFling(x, y);
                }
            }
        }

        @Override
        public void onLongPress(float x, float y) {

        }

        @Override
        public void onScroll(float x, float y) {
            moving = true;
            synchronized (scrollListeners) {
                for (int i = 0; i < scrollListeners.size(); i++) {
                    scrollListeners.get(i).onScroll(x, y);
                }
            }
        }

        @Override
        public void onSingleTap(float x, float y) {

        }

        @Override
        public void onUp(float x, float y) {
            synchronized (scrollListeners) {
                for (int i = 0; i < scrollListeners.size(); i++) {
                    scrollListeners.get(i).onFingerUp(x, y);
                }
            }
        }

        @Override
        public void onMapStable() {
            moving = false;
            synchronized (scrollListeners) {
                for (int i = 0; i < scrollListeners.size(); i++) {
                    scrollListeners.get(i).onMapStable();
                }
            }
        }
    };
    public AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Returning true consumes the click. An intercepted click is swallowed without calling
            // any clicker.
            if (mapView.isInterceptSingleTap()) {
                return true;
            }
            // A bound clicker takes the click and stops AMap's default handling.
            MarkerClicker markerClicker = getClickListener(marker);
            if (markerClicker != null) {
                markerClicker.onClick(marker);
                return true;
            }
            // A marker carrying an object returns false, which leaves the click to AMap's default
            // handling.
            if (marker.getObject() != null) {
                return false;
            } else {
                // A plain marker is consumed only when both title and snippet are empty. If either
                // has text, AMap handles the click itself.
                return TextUtils.isEmpty(marker.getTitle()) && TextUtils.isEmpty(marker.getSnippet());
            }
        }
    };
    public AMap.OnMultiPointClickListener multiPointClickListener = new AMap.OnMultiPointClickListener() {
        @Override
        public boolean onPointClick(MultiPointItem multiPointItem) {
            if (mapView.isInterceptSingleTap()) {
                return true;
            }
            synchronized (multiPointClickListeners) {
                for (int i = 0; i < multiPointClickListeners.size(); i++) {
                    multiPointClickListeners.get(i).onPointClick(multiPointItem);
                }

                // Every listener is called and the click is always reported as handled, even with
                // no listeners.
                return true;
            }
        }
    };
    /**
     * debugFps only gates a frame-interval calculation in onDrawFrame.
     */
    public boolean debugFps = false;
    /**
     * Times in milliseconds set on camera-change finish and zeroed while moving. Zero means the
     * throttle is off.
     */
    public long fpsBoostUntil = 0;
    public long midFpsUntil = 0;
    public long lowFpsUntil = 0;
    /**
     * Rate last applied by the renderer. -1 during movement and in the first second after it.
     */
    public int renderFps = -1;

    public int getRenderFps() {
        return renderFps;
    }

    public void setDebugFps(boolean debugFps) {
        this.debugFps = debugFps;
    }

    /**
     * Cached reflection handles, looked up on the first rate outside 10 to 40 and reused after
     * that.
     */
    public Field delegateAmField;
    public Object mapDelegate;
    public void setRenderFpsAnyValue(final int renderFps) {
        // The rate is applied twice: once by a background task and once directly on the calling
        // thread.
        MapTaskUtil.excuteInBackground(new Runnable() {
            @Override
            public void run() {
                setRenderFpsAnyValueIn(renderFps);
            }
        });
        setRenderFpsAnyValueIn(renderFps);
    }

    public void setRenderFpsAnyValueIn(int renderFps) {
        // values outside what setRenderFps accepts are written straight into the map delegate
        if (renderFps < 10 || renderFps > 40) {
            // The lookup reads AMap's private mapDelegate field, then a declared field named am on
            // class c. Any failure is printed and leaves the handles null.
            if (delegateAmField == null || mapDelegate == null) {
                try {
                    Field field = AMap.class
                            .getDeclaredField("mapDelegate");
                    field.setAccessible(true);
                    mapDelegate = field.get(getAMap());
                    if (mapDelegate != null) {
                        delegateAmField = c.class
                                .getDeclaredField("am");
                        delegateAmField.setAccessible(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // When both handles exist the value is written straight into the delegate, and
            // setRenderFps is skipped.
            if (delegateAmField != null && mapDelegate != null) {
                try {
                    delegateAmField.set(mapDelegate, renderFps);

                    return;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached for rates from 10 to 40, or when the reflective write was not possible.
        getAMap().setRenderFps(renderFps);
    }
    public boolean isContinuousChanging() {
        return continuousChanging;
    }

    public void setContinuousChanging(boolean continuousChanging) {
        this.continuousChanging = continuousChanging;
    }

    /**
     * Only read and written through its accessors.
     */
    public boolean continuousChanging = false;
}
