/*
 * Drag, fling, touch and map-stable callbacks; ITile refreshes its tiles only on onMapStable.
 */
package com.evrorel.map.model.interfaces;

public interface MapScrollListener {
    void onScroll(float dx, float dy);
    void onFling(float vx, float vy);
    void onFingerDown(float x, float y);
    void onFingerUp(float x, float y);
    void onMapStable();
}
