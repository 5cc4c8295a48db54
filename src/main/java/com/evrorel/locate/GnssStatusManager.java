/*
 * Process-wide holder of the latest CustomGnssStatus, created lazily with double-checked locking
 * on volatile fields. gnssStatusChanged stores the status and forwards its satellite count to
 * LocateManager, sending 0 when the status is null, whereas updateGnssStatus only stores it
 * without notifying.
 */
package com.evrorel.locate;

import com.evrorel.util.gnss.CustomGnssStatus;

public class GnssStatusManager {
    public volatile static GnssStatusManager instance;
    public volatile CustomGnssStatus status = null;

    public static GnssStatusManager getInstace() {
        if(instance == null) {
            synchronized (GnssStatusManager.class) {
                if(instance == null) {
                    instance = new GnssStatusManager();
                }
            }
        }

        return instance;
    }

    public CustomGnssStatus getStatus() {
        return status;
    }

    public void gnssStatusChanged(CustomGnssStatus gnssStatus) {
        updateGnssStatus(gnssStatus);
        if(gnssStatus != null) {
            LocateManager.getInstance().notifySatelliteNumChanged(gnssStatus.getNbSat());
        }
        else {
            LocateManager.getInstance().notifySatelliteNumChanged(0);
        }
    }

    public void updateGnssStatus(CustomGnssStatus status) {
        this.status = status;
    }
}
