/*
 * Callbacks for new fixes, GPS connection changes and satellite count changes.
 */
package com.evrorel.locate.interfaces;

import com.evrorel.locate.model.EvrorelLocation;

public interface LocationListener {    void onNewLocation(EvrorelLocation location);
    void onGpsConnectChanged(boolean isConnect);
    void onSatelliteNumChanged(int num);
}
