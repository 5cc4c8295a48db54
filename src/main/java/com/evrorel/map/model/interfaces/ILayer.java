/*
 * Base for map layers: addToMap stores the map view first and then calls checkAndAdd, so
 * subclasses can rely on mapView being set when checkAndAdd runs.
 */
package com.evrorel.map.model.interfaces;

import com.evrorel.map.view.BaseMapView;

/**
 * 图层基类。addToMap 记下地图并调用 checkAndAdd，条件满足时图层在其中绘制到地图上。
 */
public abstract class ILayer {
    public BaseMapView mapView;

    public void addToMap(BaseMapView mapView) {
        this.mapView = mapView;
        checkAndAdd();
    }

    public abstract void checkAndAdd();

    public abstract void removeFromMap();

    public abstract int getZIndex();

    public abstract ILayer setZIndex(int zIndex);

    public abstract ILayer setVisible(boolean visible);
}
