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

/**
 * A single filled polygon. mPoints keeps the points with their coordinate type, and polygonOptions
 * holds the copy shown on the map. The map polygon is created once a loaded map and at least two
 * points exist.
 */
public class PolygonFill extends IPolygon {
    public PolygonFill(int fillColor, int strokeColor, int strokeWidth) {
        fillColor(fillColor);
        strokeColorAndWidth(strokeColor, strokeWidth);
        setZIndex(40);
    }

    @Override
    public IPolygon add(List<LatLng> points, CoordinateCorrectType coordinateType) {
        // A null or empty list, or a null type, is ignored, and the stored points stay as they
        // are.
        if(points == null || points.size() < 1 || coordinateType == null) {
            return this;
        }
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
            MapTaskUtil.excuteInBackground(
                    new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            // mPoints is non-null here because the first branch handles null. The
                            // target type is the one read when the task runs.
                            mPoints.addAll(CorrectLocationUtil.correct(points, coordinateType, mPointsCorrectType));
                            return null;
                        }
                    }, new MapTaskUtil.Continuation<Object>() {
                        @Override
                        public void then(Object task) {
                            // The map may have been detached while the task ran. In that case only
                            // the points are kept.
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
        // The polygon is created only once; later changes go through polygon.setPoints.
        if(mapView != null && mapView.isMapLoaded() && polygonOptions.getPoints() != null
            && polygonOptions.getPoints().size() > 1 && polygon == null) {
            syncOptionPoints();
            if (mapView != null && polygon == null) {
                polygon = mapView.addPolygon(polygonOptions);
            }
            // Registering for map type changes lets the stored points be re-projected when the
            // map's coordinate type changes.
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
        return (int) polygonOptions.getZIndex();
    }

    @Override
    public void removeFromMap() {
        // Expects a map to be attached. mapView is cleared at the end, so later setPoints calls
        // only store the points.
        mapView.removeCorrectTypeListener(mCorrectTypeListener);
        if(polygon != null) {
            polygon.remove();
            polygon = null;
            polygonOptions.getPoints().clear();
        }
        mapView = null;
    }

    @Override
    public IPolygon setMapCorrectType(CoordinateCorrectType correctType) {
        // This only acts while a polygon is shown. The new type is read from mapView, not from the
        // argument.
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
        // The list is kept by reference, not copied. PolygonFillWithDot passes its own gpsPoints,
        // so later edits to that list show up on the next sync.
        mPoints = points;
        mPointsCorrectType = coordinateType;
        // Fewer than two points removes the polygon from the map but keeps the stored list and
        // type.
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
        // Without a map the points are corrected to gps. The last argument tells correctBeforeShow
        // whether the tile source is Google's.
        return CorrectLocationUtil.correctBeforeShow(mPoints, mPointsCorrectType, mapView != null ? mapView.getCoordinateCorrectType(null, null) : CoordinateCorrectType.gps,
                mapView != null && mapView.getTileAttribute().isGoogleTileSource());
    }
    private void syncOptionPoints() {
        if(mapView == null || mPointsCorrectType == null || mPoints == null) {
            return;
        }
        CoordinateCorrectType type = mapView.getCoordinateCorrectType(null, null);
        // The points are first rebased to the map's type, so later adds in that type take the
        // direct branch. Both branches rebuild polygonOptions from scratch, so no point is listed
        // twice.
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

    public CorrectTypeListener mCorrectTypeListener = new CorrectTypeListener() {
        @Override
        public void correctTypeChanged(CoordinateCorrectType oldType, CoordinateCorrectType newType) {
            setMapCorrectType(newType);
        }
    };

    public PolygonOptions polygonOptions = new PolygonOptions();

    /**
     * The background task in add extends this list.
     */
    public volatile List<LatLng> mPoints;
    public volatile CoordinateCorrectType mPointsCorrectType;
    public Polygon polygon;
}
