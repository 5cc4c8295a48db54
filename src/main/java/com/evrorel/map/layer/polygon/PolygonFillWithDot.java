/*
 * Draws an editable polygon as a stack of sub-layers built from one shared list of GPS vertices.
 * The stack is a PolygonFill for the area, a solid Line through the vertices in order, a dotted
 * Line from the last vertex back to the first, and one marker per vertex, whose icon comes from
 * the subclass's getPointIcon. Adding points, deleting the last one and clearing each edit
 * gpsPoints and then call checkAndAdd. checkAndAdd creates any missing sub-layers once a map is
 * attached and rebuilds all of them from the list. Visibility and base z-index are kept in fields,
 * so sub-layers created later take the same values.
 */
package com.evrorel.map.layer.polygon;

import android.graphics.Color;

import com.amap.api.maps.model.LatLng;
import com.evrorel.map.layer.line.Line;
import com.evrorel.map.layer.marker.BaseMarker;
import com.evrorel.map.model.CoordinateCorrectType;
import com.evrorel.map.model.MarkerIconInfo;
import com.evrorel.map.model.interfaces.ILayer;
import com.evrorel.map.model.interfaces.MarkerClicker;
import com.evrorel.util.PxUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public abstract class PolygonFillWithDot extends ILayer {
    public PolygonFillWithDot(int fillColor, int lineColor) {
        this.fillColor = fillColor;
        this.lineColor = lineColor;
    }

    public void addGpsPoint(LatLng gps) {
        // There is no map check here: points collected while detached are kept and drawn by the
        // next checkAndAdd that runs with a map.
        gpsPoints.add(gps);
        checkAndAdd();
    }
    public void addGpsPoints(List<LatLng> gps) {
        gpsPoints.addAll(gps);
        checkAndAdd();
    }

    @Override
    public void checkAndAdd() {
        if(mapView == null) {
            return;
        }
        if (mFillPolygon == null) {
            // The fill's stroke is transparent, so the visible outline comes only from the two
            // lines.
            mFillPolygon = new PolygonFill(fillColor, Color.TRANSPARENT, 1);
            mFillPolygon.setZIndex(baseZIndex);
            mFillPolygon.setVisible(visible);
            mFillPolygon.addToMap(mapView);
        }
        if (mLine == null) {
            mLine = new Line(lineColor, (int) PxUtil.dip2px(2));
            mLine.setDotLine(false);
            mLine.setVisible(visible);
            mLine.setZIndex(baseZIndex + 1);
            mLine.addToMap(mapView);
        }
        if(mDotLine == null) {
            mDotLine = new Line(lineColor, (int) PxUtil.dip2px(2));
            mDotLine.setDotLine(true);
            mDotLine.setVisible(visible);
            mDotLine.addToMap(mapView);
            mDotLine.setZIndex(baseZIndex + 1);
        }

        // PolygonFill keeps this list by reference, and with fewer than two points it removes its
        // polygon.
        mFillPolygon.setPoints(gpsPoints,
                CoordinateCorrectType.gps);
        mLine.setLinePoints(gpsPoints, CoordinateCorrectType.gps);

        // The dotted line closes the shape from the last point back to the first
        if(gpsPoints.size() > 1) {
            List<LatLng> dottedPoints = new ArrayList<>(2);
            dottedPoints.add(gpsPoints.get(gpsPoints.size() - 1));
            dottedPoints.add(gpsPoints.get(0));
            mDotLine.setLinePoints(dottedPoints, CoordinateCorrectType.gps);
        } else {
            // With zero or one point the dotted line receives that same short list.
            mDotLine.setLinePoints(gpsPoints, CoordinateCorrectType.gps);
        }

        // All markers are rebuilt on every call because a vertex's role can change; adding a
        // fourth point turns vertex 2 from last into middle, so its icon must be recomputed.
        if(!mPointMarkers.isEmpty()) {
            for(BaseMarker marker : mPointMarkers) {
                marker.removeFromMap();
            }
            mPointMarkers.clear();
        }
        for(int i = 0; i < gpsPoints.size(); i++) {
            LatLng point = gpsPoints.get(i);
            BaseMarker marker = new BaseMarker(point, getPointIcon(i, gpsPoints.size(), point), "", "", 0.5f, 0.5f) {
                @Override
                public MarkerClicker getMarkerClicker() {
                    return null;
                }
            };
            // Layering puts the fill at base, the lines at base+1 and the markers at base+2.
            marker.setZIndex(baseZIndex + 2);
            marker.setVisible(visible);
            marker.addToMap(mapView);
            mPointMarkers.add(marker);
        }
    }

    public void clear() {
        // checkAndAdd still runs, so the sub-layers are emptied and all markers removed.
        gpsPoints.clear();
        checkAndAdd();
    }

    public void deleteLast() {
        // Does nothing on an empty list.
        if(!gpsPoints.isEmpty()) {
            gpsPoints.remove(gpsPoints.size() - 1);
            checkAndAdd();
        }
    }

    public List<LatLng> getGpsPoints() {
        // Returns the live list; changes made through it are not drawn until checkAndAdd runs.
        return gpsPoints;
    }

    @Override
    public int getZIndex() {
        return baseZIndex;
    }

    @Override
    public void removeFromMap() {
        // Sub-layers are nulled so a later checkAndAdd on a map creates fresh ones, and gpsPoints
        // survives removal.
        if(mFillPolygon != null) {
            mFillPolygon.removeFromMap();
            mFillPolygon = null;
        }
        if (mLine != null) {
            mLine.removeFromMap();
            mLine = null;
        }
        if(mDotLine != null) {
            mDotLine.removeFromMap();
            mDotLine = null;
        }
        for(BaseMarker marker : mPointMarkers) {
            marker.removeFromMap();
        }
        mPointMarkers.clear();
        mapView = null;
    }

    @Override
    public ILayer setVisible(boolean visible) {
        this.visible = visible;
        if(mFillPolygon != null) {
            mFillPolygon.setVisible(visible);
        }
        if(mLine != null) {
            mLine.setVisible(visible);
        }
        if(mDotLine != null) {
            mDotLine.setVisible(visible);
        }
        for(BaseMarker marker : mPointMarkers) {
            marker.setVisible(visible);
        }
        return this;
    }

    @Override
    public ILayer setZIndex(int zIndex) {
        // Stored so that sub-layers created later in checkAndAdd use it; for example, 80 gives 80,
        // 81 and 82.
        baseZIndex = zIndex;
        if(mFillPolygon != null) {
            mFillPolygon.setZIndex(zIndex);
        }
        if(mLine != null) {
            mLine.setZIndex(zIndex + 1);
        }
        if(mDotLine != null) {
            mDotLine.setZIndex(zIndex + 1);
        }
        for(BaseMarker marker : mPointMarkers) {
            marker.setZIndex(zIndex + 2);
        }
        return this;
    }

    /**
     * The single source list that every sub-layer is rebuilt from, only used through List methods
     * here.
     */
    public final List<LatLng> gpsPoints = new Stack<>();
    public PolygonFill mFillPolygon = null;
    public Line mLine = null;
    public Line mDotLine = null;
    public final List<BaseMarker> mPointMarkers = new LinkedList<>();
    public int fillColor = 0;
    public int lineColor = Color.RED;
    public int baseZIndex = 40;
    public boolean visible = true;

    /**
     * Called once per vertex on every rebuild, with the vertex index, the total count and the
     * vertex itself.
     */
    public abstract MarkerIconInfo getPointIcon(int index, int pointCount, LatLng point);
}
