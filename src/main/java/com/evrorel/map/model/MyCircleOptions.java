/*
 * Holds circle style values and builds a fresh map CircleOptions for a given center on each call.
 * One style object can therefore serve circles around many markers, each with its own center.
 */
package com.evrorel.map.model;

import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;

/**
 * 标记点周围圆的样式（半径米、填充色、边框色与宽度、z 轴），圆心在标记点处
 */
public class MyCircleOptions {
    public double radius;
    public int fillColor;
    public int strokeColor;
    public float strokeWidth;
    public float zIndex;

    public MyCircleOptions(double radius, int fillColor, int strokeColor, float strokeWidth, float zIndex) {
        this.radius = radius;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.zIndex = zIndex;
    }

    public CircleOptions toCircleOptions(LatLng center) {
        return new CircleOptions().center(center).radius(radius).fillColor(fillColor)
                .strokeColor(strokeColor).strokeWidth(strokeWidth).zIndex(zIndex);
    }
}
