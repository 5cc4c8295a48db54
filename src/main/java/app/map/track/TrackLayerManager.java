/*
 * Creates, refreshes and removes the single track line layer of one map view, based on the
 * recording state of the track manager.
 */
package app.map.track;

import com.zenlemex.xcapp.common.evrorel.view.CustomMapView;
import com.evrorel.track.TrackManager;
import com.evrorel.track.model.TrackRecordStatus;

public class TrackLayerManager {
    /**
     * Null while no track is shown; updateTrackStatus resets it to null when it removes the layer.
     */
    public TrackLineLayer trackLayer = null;
    public CustomMapView mapView;

    public TrackLayerManager(CustomMapView mapView) {
        this.mapView = mapView;
    }

    public void onResume() {
    }

    public final void refreshTrackLayer() {
        // Does nothing unless the track manager reports recording; the layer is built and added on
        // first use, then its lines are redrawn.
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
        // Recording and both pauses keep the layer. Any other status removes it, so the next refresh
        // creates a new one.
        if (status == TrackRecordStatus.Recoding) {
            refreshTrackLayer();
        } else if (status == TrackRecordStatus.ManualPause) {
            refreshTrackLayer();
        } else if (status == TrackRecordStatus.AutoPause) {
            refreshTrackLayer();
        } else {
            if (trackLayer != null) {
                trackLayer.removeFromMap();
                trackLayer = null;
            }
        }
    }
}
