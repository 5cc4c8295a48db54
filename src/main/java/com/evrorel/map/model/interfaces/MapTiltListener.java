/*
 * Callback interface receiving a previous and a current tilt value.
 */
package com.evrorel.map.model.interfaces;

public interface MapTiltListener {
   void changed(float lastTilt, float curTilt);
}
