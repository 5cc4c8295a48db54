package app.map.track;

import com.zenlemex.xcapp.common.evrorel.view.CustomMapView;
import com.evrorel.track.TrackManager;

public class TrackLayerManager {
    public TrackLineLayer trackLayer = null;
    public CustomMapView mapView;

    public TrackLayerManager(CustomMapView mapView) {
        this.mapView = mapView;
    }

    public void onResume() {
    }

    /**
     * Draws only while recording. The layer is created lazily and reused after that.
     */
    public final void refreshTrackLayer() {
        if (TrackManager.getInstance().isRecording()) {
            if (trackLayer == null) {
                trackLayer = new TrackLineLayer();
                trackLayer.addToMap(mapView);
            }
            trackLayer.refreshLines();
        }
    }

    public void updateTrackStatus() {
        final TrackManager manager = TrackManager.getInstance();
        int status = manager.getTrackRecordStatus();
        // Statuses 1, 2 and 3 all keep the layer. Any other status removes it, so the next refresh
        // creates a new one.
        if (status == 1) {
            refreshTrackLayer();
        } else if (status == 2) {
            refreshTrackLayer();
        } else if (status == 3) {
            refreshTrackLayer();
        } else {
            if (trackLayer != null) {
                trackLayer.removeFromMap();
                trackLayer = null;
            }
        }
    }
}
