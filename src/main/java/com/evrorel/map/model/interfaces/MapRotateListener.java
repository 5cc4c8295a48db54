/*
 * Callback interface receiving a previous and a current rotation value.
 */
package com.evrorel.map.model.interfaces;

public interface MapRotateListener {
   void changed(float lastRotationo, float curRotationo);
}
