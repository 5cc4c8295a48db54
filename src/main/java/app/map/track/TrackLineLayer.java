/*
 * Draws the current track from the track manager as red lines of at most 500 points, with a start
 * marker at the first point. refreshLines serves both checkAndAdd and TrackLayerManager; it keeps
 * every line it has created and rewrites only lines that are not yet full, so a long track costs
 * work only at its tail. removeFromMap drops the view, the lines and the markers.
 */
package app.map.track;

import com.amap.api.maps.model.LatLng;
import com.evrorel.map.layer.line.Line;
import com.evrorel.map.layer.marker.BaseMarker;
import com.evrorel.map.model.CoordinateCorrectType;
import com.evrorel.map.model.MarkerIconInfo;
import com.evrorel.map.model.interfaces.ILayer;
import com.evrorel.map.model.interfaces.MarkerClicker;
import com.evrorel.map.view.BaseMapView;
import com.evrorel.track.TrackManager;
import com.evrorel.track.model.TrackPoint;
import com.evrorel.util.PxUtil;
import com.zenlemex.xcapp.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TrackLineLayer extends ILayer {

    public List<Line> lines = new LinkedList<Line>();
    public BaseMarker startMarker;
    public BaseMarker endMarker;

    public TrackLineLayer() {
    }

    @Override
    public void addToMap(BaseMapView _mapView) {
        super.addToMap(_mapView);
    }

    @Override
    public void checkAndAdd() {
        refreshLines();
    }

    /**
     * 按每 500 个点一条线绘制当前轨迹, 后一条线从前一条线的最后一个点开始
     */
    public synchronized void refreshLines() {
        // Skipped while the map is unloaded or paused; nothing is lost, since the next call works
        // from the full point list.
        if (mapView == null || !mapView.isMapLoaded() || mapView.isPaused()) {
            return;
        }
        final List<TrackPoint> trackPoints = TrackManager.getInstance().getCurrentTrackPoints();
        if (trackPoints == null || trackPoints.isEmpty()) {
            return;
        }
        TrackPoint endTrackPoint = trackPoints.get(trackPoints.size() - 1);
        if (startMarker == null) {
            // Built once, so later calls leave the start marker on the track's first point.
            startMarker = new BaseMarker(null,
                    new MarkerIconInfo(R.mipmap.ic_track_start, PxUtil.dip2pxInt(40), 0), "", "", 0.5f, 1.0f) {
                @Override
                public MarkerClicker getMarkerClicker() {
                    return null;
                }

            };
            startMarker.addToMap(mapView);
            TrackPoint start = trackPoints.get(0);
            startMarker.setGpsPoint(new com.amap.api.maps.model.LatLng(start.latitude, start.longitude, false));
        }
        // Index of the last line: ceil(n / 500) - 1.
        int lastLineIndex = (trackPoints.size() / 500
                + ((trackPoints.size() % 500) > 0 ? 1 : 0)) - 1;
        // For 1200 points lastLineIndex is 2, so three lines exist; lines are only ever appended
        // here.
        while (lines.size() < lastLineIndex + 1) {
            // New lines start empty and are filled by the loop below in the same call.
            final Line line = new Line(0xffff0000, PxUtil.dip2pxInt(4), 39 + 2);
            line.addToMap(mapView);
            lines.add(line);
        }
        int i = 0;
        for (Line line : lines) {
            int pointCount = line.getPointCount();
            if (pointCount < 500 || (i > 0 && pointCount < 500 + 1)) {
                // For i = 1 with 1200 points this covers indices 499 to 999, which is 501 points;
                // for i = 0 the start is clamped to 0.
                int startIndex = (i * 500) - 1;
                if (startIndex < 0) {
                    startIndex = 0;
                }
                int endIndex = ((i + 1) * 500) - 1;
                if (endIndex >= trackPoints.size()) {
                    endIndex = trackPoints.size() - 1;
                }
                if (endIndex > startIndex) {
                    List<LatLng> points = new ArrayList<LatLng>(endIndex + 1 - startIndex + 1);
                    while (startIndex <= endIndex) {
                        points.add(trackPoints.get(startIndex).getLatLng());
                        ++startIndex;
                    }
                    lines.get(i).setLinePoints(points, CoordinateCorrectType.gps);
                }
            }
            ++i;
        }
    }

    @Override
    public void removeFromMap() {
        // The view is cleared first, so a later refreshLines returns at once.
        mapView = null;
        for (Line line : lines) {
            line.removeFromMap();
        }
        lines.clear();
        if (startMarker != null) {
            startMarker.removeFromMap();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.removeFromMap();
            endMarker = null;
        }
    }

    @Override
    public int getZIndex() {
        return 0;
    }

    @Override
    public ILayer setZIndex(int zIndex) {
        return this;
    }

    @Override
    public ILayer setVisible(boolean visible) {
        return this;
    }
}
