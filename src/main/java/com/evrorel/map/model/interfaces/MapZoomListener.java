package com.evrorel.map.model.interfaces;

/**
 * Called on zoom change; the first argument is the zoom level.
 */
public interface MapZoomListener {
    void changed(float zoomLevel, float v);
}
