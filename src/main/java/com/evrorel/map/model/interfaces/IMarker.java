/*
 * Abstract single-marker layer holding AMap MarkerOptions and the drawn Marker; position is read
 * and set in GPS coordinates, and setters return the marker for chaining.
 */
package com.evrorel.map.model.interfaces;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.evrorel.map.model.MarkerIconInfo;

/**
 * 单个标记点图层，坐标为 gps
 */
public abstract class IMarker extends ILayer {
    public MarkerOptions options = new MarkerOptions();
    public Marker marker;

    public abstract LatLng getGpsPoint();

    public abstract IMarker setGpsPoint(LatLng gpsPoint);

    public abstract IMarker setTextVisible(boolean textVisible);

    public abstract IMarker icon(MarkerIconInfo iconInfo);

    /**
     * Takes an arbitrary object as the info-window payload; subclasses decide how to use it.
     */
    public abstract IMarker enableInfoWindow(Object infoWindowObject);

    public abstract IMarker setFlat(boolean flat);

    public abstract IMarker setAnchor(float x, float y);

    public abstract IMarker setRotate(int degrees);

    public abstract IMarker text(String text, String subtext);
}
