/*
 * Pairs a track id with a list of TrackPoint objects; the list reference is stored as given, not
 * copied.
 */
package com.evrorel.events;

import com.evrorel.track.model.TrackPoint;

import java.util.List;

public class EventTrackPointOnCreate {

    public EventTrackPointOnCreate(int trackId, List<TrackPoint> points) {
        this.trackId = trackId;
        this.points = points;
    }

    public int trackId;
    public List<TrackPoint> points;
}
