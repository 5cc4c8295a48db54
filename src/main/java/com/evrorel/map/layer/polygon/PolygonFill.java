/*
 * Wraps one map Polygon and its PolygonOptions, keeping the source vertices in mPoints together
 * with the coordinate type they are in. Every change goes through syncOptionPoints. It converts
 * mPoints to the map's current type when they differ, then refills the options with the
 * display-corrected points. After that, an existing polygon gets setPoints, while a missing one is
 * created by checkAndAdd once the map is loaded and holds at least two points. Style setters write
 * both the options and any live polygon, so values set before creation still apply. A correct-type
 * listener, registered when the polygon is created, redraws it whenever the map's coordinate type
 * changes.
 */
package com.evrorel.map.layer.polygon;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.evrorel.map.model.CoordinateCorrectType;
import com.evrorel.map.model.interfaces.CorrectTypeListener;
import com.evrorel.map.model.interfaces.ILayer;
import com.evrorel.map.model.interfaces.IPolygon;
import com.evrorel.map.util.CorrectLocationUtil;
import com.evrorel.map.util.MapTaskUtil;
import com.evrorel.map.view.BaseMapView;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

public class PolygonFill extends IPolygon {
    public PolygonFill(int fillColor, int strokeColor, int strokeWidth) {
        fillColor(fillColor);
        strokeColorAndWidth(strokeColor, strokeWidth);
        setZIndex(40);
    }

    @Override
    public IPolygon add(List<LatLng> points, CoordinateCorrectType coordinateType) {
        // Null, empty or untyped input is ignored and leaves all state unchanged.
        if(points == null || points.size() < 1 || coordinateType == null) {
            return this;
        }
        // The first points given set the stored type to the caller's type.
        if(mPoints == null) {
            mPoints = new LinkedList<>();
            mPoints.addAll(points);
            mPointsCorrectType = coordinateType;
            if(mapView != null) {
                syncOptionPoints();
                if(polygon != null) {
                    polygon.setPoints(computeCorrectedPoints());
                } else {
                    checkAndAdd();
                }
            }
        } else if(coordinateType.ordinal() == mPointsCorrectType.ordinal()) {
            mPoints.addAll(points);
            if(mapView != null) {
                syncOptionPoints();
                if(polygon != null) {
                    polygon.setPoints(computeCorrectedPoints());
                } else {
                    checkAndAdd();
                }
            }
        } else {
            // target holds the stored type when the task starts, and the continuation converts
            // from target to whatever type mPoints holds when the points arrive.
            final CoordinateCorrectType target = mPointsCorrectType;
            MapTaskUtil.excuteInBackground(
                    new Callable<List<LatLng>>() {
                        @Override
                        public List<LatLng> call() throws Exception {
                            return CorrectLocationUtil.correct(points, coordinateType, target);
                        }
                    }, new MapTaskUtil.Continuation<List<LatLng>>() {
                        @Override
                        public void then(List<LatLng> corrected) {
                            // Added here, on the main thread that also edits and syncs mPoints,
                            // and converted again if the stored type changed meanwhile.
                            if (mPoints != null && corrected != null) {
                                mPoints.addAll(CorrectLocationUtil.correct(corrected, target, mPointsCorrectType));
                            }
                            // The redraw runs even when nothing was appended.
                            if(mapView != null) {
                                syncOptionPoints();
                                if (polygon != null) {
                                    polygon.setPoints(computeCorrectedPoints());
                                } else {
                                    checkAndAdd();
                                }
                            }
                        }
                    });
        }
        return this;
    }

    @Override
    public void checkAndAdd() {
        // Requires a loaded map, at least two points already in the options and no polygon yet, so
        // a single point draws nothing and repeat calls after creation do nothing.
        if(mapView != null && mapView.isMapLoaded() && polygonOptions.getPoints() != null
            && polygonOptions.getPoints().size() > 1 && polygon == null) {
            // Synced again so the options match the map's current type just before creation.
            syncOptionPoints();
            if (mapView != null && polygon == null) {
                polygon = mapView.addPolygon(polygonOptions);
            }
            // Registered only on the path that creates the polygon, and removed in removeFromMap.
            mapView.addCorrectTypeListener(mCorrectTypeListener);
        }
    }

    @Override
    public IPolygon fillColor(int fillColor) {
        polygonOptions.fillColor(fillColor);
        if(polygon != null) {
            polygon.setFillColor(fillColor);
        }
        return this;
    }

    @Override
    public int getZIndex() {
        // The options store the z-index as a float, and it is truncated to int here.
        return (int) polygonOptions.getZIndex();
    }

    @Override
    public void removeFromMap() {
        mapView.removeCorrectTypeListener(mCorrectTypeListener);
        if(polygon != null) {
            polygon.remove();
            polygon = null;
            // Only the options are emptied; mPoints and its type are kept, so a later sync can
            // rebuild the points.
            polygonOptions.getPoints().clear();
        }
        mapView = null;
    }

    @Override
    public IPolygon setMapCorrectType(CoordinateCorrectType correctType) {
        // Only a live polygon is refreshed; the current type is read from mapView inside
        // syncOptionPoints rather than taken from the argument.
        if(polygon != null) {
            syncOptionPoints();
            if(polygon != null) {
                polygon.setPoints(computeCorrectedPoints());
            } else {
                checkAndAdd();
            }
        }
        return this;
    }

    @Override
    public IPolygon setPoints(List<LatLng> points, CoordinateCorrectType coordinateType) {
        // The list is stored by reference, not copied, so edits to it, such as
        // PolygonFillWithDot's gpsPoints, show on the next sync until a type conversion replaces
        // mPoints.
        mPoints = points;
        mPointsCorrectType = coordinateType;
        // Fewer than two points, for example one, removes the polygon and empties the options,
        // while the fields still keep the given list and type.
        if(points == null || points.size() < 2 || coordinateType == null) {
            polygonOptions.getPoints().clear();
            if(polygon != null) {
                polygon.remove();
                polygon = null;
            }
            return this;
        }
        if(mapView != null) {
            syncOptionPoints();
            if(polygon != null) {
                polygon.setPoints(computeCorrectedPoints());
            } else {
                checkAndAdd();
            }
        }
        return this;
    }

    @Override
    public ILayer setVisible(boolean visible) {
        polygonOptions.visible(visible);
        if(polygon != null) {
            polygon.setVisible(visible);
        }
        return this;
    }

    @Override
    public ILayer setZIndex(int zIndex) {
        polygonOptions.zIndex(zIndex);
        if(polygon != null) {
            polygon.setZIndex(zIndex);
        }
        return this;
    }

    @Override
    public IPolygon strokeColorAndWidth(int strokeColor, int strokeWidth) {
        polygonOptions.strokeColor(strokeColor);
        polygonOptions.strokeWidth(strokeWidth);
        if(polygon != null) {
            polygon.setStrokeColor(strokeColor);
            polygon.setStrokeWidth(strokeWidth);
        }
        return this;
    }

    private List<LatLng> computeCorrectedPoints()  {
        // Turns the stored points into what the map displays: the target is the map's type, or GPS
        // while detached, and the last flag tells whether the tile source is Google's.
        return CorrectLocationUtil.correctBeforeShow(mPoints, mPointsCorrectType, mapView != null ? mapView.getCoordinateCorrectType(null, null) : CoordinateCorrectType.gps,
                mapView != null && mapView.getTileAttribute().isGoogleTileSource());
    }
    private void syncOptionPoints() {
        // Does nothing while detached or before any points and type are stored.
        if(mapView == null || mPointsCorrectType == null || mPoints == null) {
            return;
        }
        CoordinateCorrectType type = mapView.getCoordinateCorrectType(null, null);
        // Here mPoints itself is converted and retyped, so later additions in the map's type take
        // the same-type branch of add.
        if(mPointsCorrectType.ordinal() != type.ordinal()) {
            mPoints = CorrectLocationUtil.correct(mPoints, mPointsCorrectType, type);
            mPointsCorrectType = type;
            polygonOptions.getPoints().clear();
            polygonOptions.addAll(computeCorrectedPoints());
        } else {
            polygonOptions.getPoints().clear();
            polygonOptions.addAll(computeCorrectedPoints());
        }
    }

    /**
     * Forwards every coordinate-type change of the map to setMapCorrectType.
     */
    public CorrectTypeListener mCorrectTypeListener = new CorrectTypeListener() {
        @Override
        public void correctTypeChanged(CoordinateCorrectType oldType, CoordinateCorrectType newType) {
            setMapCorrectType(newType);
        }
    };

    public PolygonOptions polygonOptions = new PolygonOptions();

    /**
     * Edited only on the thread that calls add and setPoints (the main thread); add's background
     * task only converts the new points.
     */
    public volatile List<LatLng> mPoints;
    /**
     * Type of the coordinates in mPoints; null until points are first given with a type.
     */
    public volatile CoordinateCorrectType mPointsCorrectType;
    /**
     * Live map object; null until checkAndAdd creates it, and again after removal or after
     * setPoints with fewer than two points.
     */
    public Polygon polygon;
}
