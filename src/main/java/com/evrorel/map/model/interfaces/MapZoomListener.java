package com.evrorel.map.model.interfaces;

/**
 * Called on zoom change with the zoom before and after it.
 */
public interface MapZoomListener {
    void changed(float oldZoom, float newZoom);
}
