/*
 * Places direction arrows along a polyline on an AMap map. setPoints hands the points to
 * computeArrows, which walks them on the executor and records an ArrowInfo (pixel-space midpoint
 * plus azimuth) each time the path has travelled farther than a 130dp screen span. Its main-thread
 * continuation stores that list in arrowInfos and calls updateMarkers. updateMarkers picks up to
 * nine arrows inside the current GPS view span in the background, then on the main thread replaces
 * all markers with rotated arrow bitmaps. The updating, markersPending and clearCount flags order
 * these overlapping background steps, and clearDatas or removeFromMap end the cycle.
 */
package com.evrorel.map.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.evrorel.map.model.CoordinateCorrectType;
import com.evrorel.map.model.GeoSpan;
import com.evrorel.map.model.interfaces.ILine;
import com.evrorel.map.view.BaseMapView;
import com.evrorel.util.LocationUtil;
import com.evrorel.util.PxUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

public class LineArrow {

    /**
     * Fixed zoom passed to every TileUtil conversion, so segment splitting and midpoints work on
     * one pixel grid whatever the map's current zoom.
     */
    private final int tileZoom = 22;
    /**
     * Markers currently on the map; adding, removing and iterating all hold its lock.
     */
    private final List<Marker> markers = new LinkedList<>();
    /**
     * Arrows for the whole current path, replaced as a whole by each computeArrows continuation;
     * writes and iteration hold its lock.
     */
    private final List<ArrowInfo> arrowInfos = new LinkedList<>();
    private BaseMapView mapView;
    private volatile int lineColor;
    private volatile int lineWidth;

    /**
     * When false, getRotateBitmap turns every arrow by 180 degrees so it points against the order
     * of the points.
     */
    private volatile boolean pathPositive = true;

    /**
     * True from setPoints until a computeArrows continuation that no clearDatas overtook runs.
     * While it is set, updateMarkers neither starts nor applies a refresh, so markers are never
     * built from arrowInfos that are being replaced.
     */
    private volatile boolean updating = false;

    /**
     * Snapshot of the last computed path (first two points, size and integer zoom) that setPoints
     * compares against to skip small appends; it is zeroed whenever a computation starts, is
     * cleared, or is dropped.
     */
    private LatLng firstPoint = null;
    private LatLng secondPoint = null;
    private volatile int pointCount = 0;
    private volatile int zoomLevel = 0;
    /**
     * Counts clearDatas calls, so a computeArrows continuation can tell that a clear came after
     * its setPoints.
     */
    private volatile int clearCount = 0;

    public LineArrow(BaseMapView mapView, int lineColor, int lineWidth) {
        this.mapView = mapView;
        this.lineColor = lineColor;
        this.lineWidth = lineWidth;

    }

    /**
     * Re-renders only: arrow positions stay the same, and the flip is applied when updateMarkers
     * rebuilds each bitmap.
     */
    public void setPathPositive(boolean pathPositive) {
        this.pathPositive = pathPositive;
        MapCoreLog.e(this + " setPathPositive = " + this.pathPositive);
        updateMarkers();
    }

    /**
     * As with direction, only the bitmaps change; positions are not recomputed.
     */
    public void setLineColorAndWidth(int lineColor, int lineWidth) {
        this.lineColor = lineColor;
        this.lineWidth = lineWidth;

        MapCoreLog.e(this + " setLineColorAndWidth");
        updateMarkers();
    }

    /**
     * mapView is nulled at once, so a pending continuation that checks it adds no markers, while
     * clearDatas still removes the existing ones on the executor.
     */
    public void removeFromMap() {
        clearDatas();
        mapView = null;
    }

    /**
     * Runs on the executor, so the reset happens after this call returns, not during it; a
     * computeArrows continuation still pending drops its result.
     */
    public void clearDatas() {
        // Incremented on the calling thread before the reset is queued, so a computeArrows
        // continuation that reaches the main thread first still sees the change.
        clearCount++;
        MapTaskUtil.excuteInBackground(new Runnable() {
            @Override
            public void run() {
                doRemoveMarkers();
                synchronized (arrowInfos) {
                    arrowInfos.clear();
                }
                firstPoint = null;
                secondPoint = null;
                pointCount = 0;
                zoomLevel = 0;
            }
        });
    }

    /**
     * Only turns existing markers to the map's current rotation; bitmaps and positions are
     * untouched.
     */
    public void mapRotateChanged() {
        MapTaskUtil.excuteInBackground(new Runnable() {
            @Override
            public void run() {
                if (mapView != null) {
                    synchronized (markers) {
                        for (Marker marker : markers) {
                            marker.setRotateAngle(mapView.getRotateDegree());
                        }
                    }
                }
            }
        });
    }

    public void updateMarkers() {
        // With no view or no arrows, existing markers are removed and no refresh starts.
        if (mapView == null || arrowInfos.isEmpty()) {
            MapTaskUtil.excuteInBackground(new Runnable() {
                @Override
                public void run() {
                    doRemoveMarkers();
                }
            });
            return;
        }

        // At most one refresh runs at a time. A call made while one is pending, or while arrows
        // are being recomputed, is dropped, not queued; the computeArrows continuation calls this
        // again when it finishes.
        if (!updating && !markersPending) {
            markersPending = true;

            MapTaskUtil.excuteInBackground(new Callable<List<ArrowInfo>>() {
                @Override
                public List<ArrowInfo> call() throws Exception {
                    MapCoreLog.e(LineArrow.this + " updateMarkers");
                    // Runs on the executor and only selects arrows; markers are built in the
                    // continuation on the main thread.
                    List<ArrowInfo> inViewInfos = new ArrayList<>(arrowInfos.size());
                    if (mapView != null) {
                        GeoSpan geoSpan = mapView.getGpsGeoSpan();
                        if (geoSpan != null) {
                            synchronized (arrowInfos) {
                                for (ArrowInfo info : arrowInfos) {
                                    if (geoSpan.contains(info.gpsLatlng.longitude, info.gpsLatlng.latitude)) {
                                        inViewInfos.add(info);
                                        // The check follows the add, so at most nine arrows are
                                        // kept: the ninth makes the size 9, which is greater than
                                        // 8 and ends the loop. They are the first nine in path
                                        // order that fall inside the span.
                                        if (inViewInfos.size() > 8)
                                            break;
                                    }
                                }
                            }
                        }
                    }
                    return inViewInfos;
                }
            }, new MapTaskUtil.Continuation<List<ArrowInfo>>() {
                @Override
                public void then(List<ArrowInfo> result) {
                    try {
                        // Old markers are removed even when no new ones are added, for example
                        // when a recompute started in the meantime.
                        doRemoveMarkers();
                        // State is checked again because setPoints, clearDatas or removeFromMap
                        // may have run while the filter was in the background.
                        if (mapView != null && !arrowInfos.isEmpty() && !updating && result != null) {
                            synchronized (markers) {
                                for (ArrowInfo ai : result) {

                                    // Position is the midpoint converted from the points'
                                    // coordinate type into the type the map asks for there; the
                                    // icon is a fresh rotated bitmap per marker, built from the
                                    // current color, width and direction.
                                    MarkerOptions options = new MarkerOptions()
                                            .setFlat(false)
                                            .zIndex(41)
                                            .anchor(0.5f, 0.5f)
                                            .rotateAngle(mapView.getRotateDegree())
                                            .position(LocationUtil.correctLocation(ai.latlng, ai.pointsCorrectType, mapView.getCoordinateCorrectType(ai.latlng, ai.pointsCorrectType)))
                                            .infoWindowEnable(false)
                                            .icon(BitmapDescriptorFactory.fromBitmap(ai.getRotateBitmap(lineColor, lineWidth, pathPositive)));
                                    markers.add(mapView.addMarker(options));
                                }
                            }
                            MapCoreLog.e(LineArrow.this + " addMarker isPathPositive = " + pathPositive + ", RotateDegree = " + mapView.getRotateDegree());
                        }
                        MapCoreLog.e(LineArrow.this + " arrowMarkers.size = " + markers.size());
                    } finally {
                        // Cleared in finally so that a failure while adding markers does not block
                        // every later refresh.
                        markersPending = false;
                    }

                }
            });
        }
    }

    private volatile boolean markersPending = false;

    /**
     * Example of skipping: after a snapshot of 100 points, a call at the same integer zoom with
     * the same first two points and 104 points returns early, while 106 or 99 points starts a new
     * computation.
     */
    public void setPoints(List<LatLng> points, CoordinateCorrectType pointsCorrectType) {
        // Fewer than three points, no coordinate type, no map, or a zoom level below 6 clear all
        // arrows instead of computing them.
        if (points == null || points.size() < 3 || pointsCorrectType == null || mapView == null || mapView.getZoomLevel() < 6) {
            clearDatas();
            return;
        }

        // Skips when the integer zoom and the first two points match the snapshot and fewer than 6
        // points were added, none removed.
        if (firstPoint != null && secondPoint != null && ((int) mapView.getZoomLevel() == zoomLevel) &&
                points.get(0).latitude == firstPoint.latitude
                && points.get(0).longitude == firstPoint.longitude
                && points.get(1).latitude == secondPoint.latitude
                && points.get(1).longitude == secondPoint.longitude
                && points.size() >= pointCount && points.size() - pointCount < 6) {
            // 只是添加了少量点，不处理。
            return;
        }
        // Set before queueing so that any refresh requested now is refused until the new arrows
        // are stored.
        updating = true;
        computeArrows(points, pointsCorrectType);
    }


    /**
     * Removes every marker from the map and empties the list under its lock; it is reached both
     * from executor tasks and from main-thread continuations.
     */
    private void removeMarkers() {
        synchronized (markers) {
            if (!markers.isEmpty()) {
                for (Marker m : markers) {
                    m.remove();
                }
                markers.clear();
            }
        }
    }

    private void computeArrows(final List<LatLng> points, final CoordinateCorrectType pointsCorrectType) {
        // The list is held only softly while queued; if it has been collected when the task runs,
        // the task returns null, as it does for a too-short list.
        final SoftReference<List<LatLng>> pointsRef = new SoftReference<>(points);
        final int clearsBefore = clearCount;

        MapTaskUtil.excuteInBackground(new Callable<List<ArrowInfo>>() {
            public List<ArrowInfo> call() throws Exception {
                // Zeroed first, so that if the task returns early the next setPoints cannot be
                // skipped against a stale path.
                LineArrow.this.firstPoint = null;
                LineArrow.this.secondPoint = null;
                LineArrow.this.pointCount = 0;
                LineArrow.this.zoomLevel = 0;

                List<LatLng> points = pointsRef.get();
                pointsRef.clear();

                if (mapView == null || points == null || points.size() < 3) {
                    return null;
                }

                // The corners of a 130dp square at the top-left of the screen give the latitude
                // and longitude span that one arrow spacing must exceed.
                LatLng topLeft = mapView.screenToLatLng(0, 0);
                LatLng bottomRight = mapView.screenToLatLng(PxUtil.dip2px(mapView.getContext(), 130), PxUtil.dip2px(mapView.getContext(), 130));
                // When both corners come back with a longitude within 0.001 of zero, the task
                // returns null; the continuation then empties arrowInfos, and updateMarkers
                // removes all markers.
                if (Math.abs(topLeft.longitude) < 0.001 && Math.abs(bottomRight.longitude) < 0.001) {
                    return null;
                }

                MapCoreLog.e(LineArrow.this + " setPoints excute");
                // The snapshot is written only once the path will actually be computed.
                LineArrow.this.firstPoint = points.get(0);
                LineArrow.this.secondPoint = points.get(1);
                LineArrow.this.pointCount = points.size();
                LineArrow.this.zoomLevel = (int) mapView.getZoomLevel();

                double maxLatitudeOffset = Math.abs(topLeft.latitude - bottomRight.latitude);
                double maxLongitudeOffset = Math.abs(topLeft.longitude - bottomRight.longitude);

                List<ArrowInfo> arrowPoints = new ArrayList<ArrowInfo>();
                LatLng preP = null;
                double latitudeOffset = 0;
                double longitudeOffset = 0;
                // Short segments add to a running offset, while long ones are split; preP ends
                // each pass as the start of the next segment.
                for (LatLng p : points) {
                    if (preP == null) {
                        preP = p;
                    } else {
                        double currentLatitudeOffset = p.latitude - preP.latitude;
                        double currentLongitudeOffset = p.longitude - preP.longitude;

                        // A single segment longer than the threshold is split into k equal pixel
                        // steps with one arrow per step. Integer division can leave the last step
                        // short of p.
                        if (Math.abs(currentLatitudeOffset) > maxLatitudeOffset || Math.abs(currentLongitudeOffset) > maxLongitudeOffset) {
                            // k is at least 1 because one ratio exceeds 1. Example: a segment 3.4
                            // times the latitude span gives k = 3, steps of a third of its pixel
                            // delta, and three arrows, each at the midpoint of its step.
                            int k = (int) Math.max(Math.abs(currentLatitudeOffset) / maxLatitudeOffset, Math.abs(currentLongitudeOffset) / maxLongitudeOffset);
                            Point preP2 = TileUtil.latLongToPixelXY(256, preP.latitude, preP.longitude, tileZoom, null);
                            Point p2 = TileUtil.latLongToPixelXY(256, p.latitude, p.longitude, tileZoom, null);
                            int yOffset = (p2.y - preP2.y) / k;
                            int xOffset = (p2.x - preP2.x) / k;
                            for (int i = 1; i <= k; i++) {
                                Point stepP = new Point(preP2.x + xOffset * i, preP2.y + yOffset * i);
                                LatLng p3 = TileUtil.pixelXYToLatLong(256, stepP.x, stepP.y, tileZoom);
                                arrowPoints.add(new ArrowInfo(preP, p3, pointsCorrectType));
                                // This cap only ends the split of the current segment; the walk
                                // goes on with the later points.
                                if (arrowPoints.size() > 1000) {
                                    break;
                                }
                                preP = p3;
                            }
                            // Offsets restart so the next arrow needs a full span of travel after
                            // this segment.
                            latitudeOffset = 0;
                            longitudeOffset = 0;
                        } else {
                            latitudeOffset += currentLatitudeOffset;
                            longitudeOffset += currentLongitudeOffset;

                            // Example: with a span of 0.01 degrees of latitude and segments of
                            // 0.004, the third segment brings the sum to 0.012, so one arrow is
                            // placed at that segment's midpoint and the sum restarts at zero.
                            if (Math.abs(latitudeOffset) > maxLatitudeOffset || Math.abs(longitudeOffset) > maxLongitudeOffset) {
                                ArrowInfo arrowInfo = new ArrowInfo(preP, p, pointsCorrectType);
                                arrowPoints.add(arrowInfo);

                                if (arrowPoints.size() > 1000) {
                                    // Here the cap ends the whole walk and returns the 1001 arrows
                                    // built so far.
                                    return arrowPoints;
                                }

                                latitudeOffset = 0;
                                longitudeOffset = 0;
                            }
                        }

                        preP = p;
                    }
                }
                return arrowPoints;
            }
        }, new MapTaskUtil.Continuation<List<ArrowInfo>>() {
            @Override
            public void then(List<ArrowInfo> arrowPoints) {
                // A clearDatas after this setPoints wins: neither its arrows nor its snapshot
                // are kept.
                if (clearsBefore != clearCount) {
                    LineArrow.this.firstPoint = null;
                    LineArrow.this.secondPoint = null;
                    LineArrow.this.pointCount = 0;
                    LineArrow.this.zoomLevel = 0;
                    return;
                }
                // Old arrows are dropped even when the result is null, so a failed or empty
                // computation leaves no arrows.
                synchronized (arrowInfos) {
                    arrowInfos.clear();
                }
                // With no map left, updating stays set and no refresh starts.
                if (mapView == null) return;

                if (arrowPoints != null) {
                    MapCoreLog.e(LineArrow.this + " setPoints arrowPoints.size = " + arrowPoints.size());
                    synchronized (arrowInfos) {
                        arrowInfos.addAll(arrowPoints);
                    }
                }

                // Cleared only here, on the main thread, after arrowInfos holds the new list; then
                // a refresh is started for it.
                updating = false;
                updateMarkers();
            }
        });

    }

    private void doRemoveMarkers() {
        removeMarkers();
    }

    /**
     * An arrow at the pixel-space midpoint of a segment from p1 to p2, carrying the segment's
     * azimuth; gpsLatlng is the same point in GPS coordinates, used for the visibility test in
     * updateMarkers.
     */
    public class ArrowInfo {
        public LatLng latlng;
        public LatLng gpsLatlng;
        public CoordinateCorrectType pointsCorrectType;
        public int angle;

        public ArrowInfo(LatLng p1, LatLng p2, CoordinateCorrectType pointsCorrectType) {
            this.pointsCorrectType = pointsCorrectType;
            Point pixel1 = TileUtil.latLongToPixelXY(256, p1.latitude, p1.longitude, tileZoom, null);
            Point pixel2 = TileUtil.latLongToPixelXY(256, p2.latitude, p2.longitude, tileZoom, null);
            // The midpoint is taken in pixels at tileZoom, not in degrees, and integer division
            // rounds each coordinate down by at most one pixel.
            latlng = TileUtil.pixelXYToLatLong(256, (pixel1.x + pixel2.x) / 2, (pixel1.y + pixel2.y) / 2, tileZoom);
            gpsLatlng = LocationUtil.correctLocation(latlng, pointsCorrectType, CoordinateCorrectType.gps);

            // Azimuth from p1 to p2, truncated to whole degrees.
            angle = (int) LocationUtil.computeAzimuth(p1.latitude, p1.longitude, p2.latitude, p2.longitude);
        }

        /**
         * Builds a new bitmap on each call.
         */
        public Bitmap getRotateBitmap(int lineColor, int lineWidth, boolean pathPositive) {
            Bitmap arrow = ILine.getArrowBitmap(lineColor, lineWidth);
            // The canvas is 1.5 times the arrow on each side, leaving room for the corners of the
            // rotated arrow (a square's diagonal is about 1.41 times its side).
            Bitmap newBitmap = Bitmap.createBitmap((int) (arrow.getWidth() * 1.5f),
                    (int) (arrow.getHeight() * 1.5f),
                    Bitmap.Config.ARGB_4444);

            Canvas canvas = new Canvas(newBitmap);
            PaintFlagsDrawFilter filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            canvas.setDrawFilter(filter);
            // The reverse direction adds 180 modulo 360: an angle of 30 becomes 210, and 270
            // becomes 90.
            int rota = pathPositive ? angle : (angle + 180) % 360;
            canvas.save();
            // Rotates about the canvas centre, where the arrow is then drawn centred, so the arrow
            // turns in place.
            canvas.rotate(rota, newBitmap.getWidth() / 2, newBitmap.getHeight() / 2);
            Paint tmpPaint = new Paint();
            tmpPaint.setAntiAlias(true);
            int left = (newBitmap.getWidth() - arrow.getWidth()) / 2;
            int top = (newBitmap.getHeight() - arrow.getHeight()) / 2;
            canvas.drawBitmap(arrow, left, top, tmpPaint);
            canvas.restore();
            return newBitmap;
        }
    }
}
