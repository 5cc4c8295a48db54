/*
 * Keeps the overlay's accuracy circle matched to the latest fix by setting its radius from the
 * locate manager's accuracy and its centre from the overlay's stored point; setLocation queues it
 * as a map pause task after moving the markers.
 */
package app.map.track;

import com.evrorel.locate.LocateManager;
import com.evrorel.locate.model.EvrorelLocation;
import com.evrorel.map.model.CoordinateCorrectType;
import com.evrorel.util.LocationUtil;

/**
 * 更新精度圆
 */
public class LocationAccuracyUpdater implements Runnable {
    public final LocationOverlay overlay;

    public LocationAccuracyUpdater(LocationOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        // Does nothing until addToMap has built the circle and both a location and a map view are
        // set.
        if (overlay.accuracyCircle == null || overlay.location == null || overlay.mapView == null) {
            return;
        }
        EvrorelLocation currentLocation = LocateManager.getInstance().getCurrentLocation();
        // Accuracies of 10 or less give radius 0, so 8 becomes 0 while 25 stays 25.
        double accuracy = currentLocation != null && currentLocation.accuracy > 10 ? currentLocation.accuracy : 0;
        overlay.accuracyCircle.setRadius(accuracy);
        // The stored point is GPS and is converted into the coordinate type the map view reports
        // for it, as addToMap does.
        overlay.accuracyCircle.setCenter(LocationUtil.correctLocation(overlay.location,
                CoordinateCorrectType.gps, overlay.mapView.getCoordinateCorrectType(
                        overlay.location, CoordinateCorrectType.gps)));

    }
}
