/*
 * Abstract polygon layer whose setters take points together with a CoordinateCorrectType and
 * return the polygon for chaining, alongside fill and stroke styling.
 */
package com.evrorel.map.model.interfaces;

import com.amap.api.maps.model.LatLng;
import com.evrorel.map.model.CoordinateCorrectType;

import java.util.List;

/**
 * 多边形图层
 */
public abstract class IPolygon extends ILayer {
    public abstract IPolygon add(List<LatLng> points, CoordinateCorrectType coordinateType);

    public abstract IPolygon fillColor(int fillColor);

    public abstract IPolygon setMapCorrectType(CoordinateCorrectType correctType);

    public abstract IPolygon setPoints(List<LatLng> points, CoordinateCorrectType coordinateType);

    public abstract IPolygon strokeColorAndWidth(int strokeColor, int strokeWidth);
}
