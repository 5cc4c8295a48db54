/*
 * Pairs a track id with a recording status int, annotated TrackRecordStatus on both the
 * constructor parameter and the field.
 */
package com.evrorel.events;

import com.evrorel.track.model.TrackRecordStatus;

public class EventTrackRecordStatusChanged {
    public EventTrackRecordStatusChanged(int trackId, @TrackRecordStatus int trackRecordStatus) {
        this.trackId = trackId;
        this.trackRecordStatus = trackRecordStatus;
    }

    public int trackId;
    @TrackRecordStatus
    public int trackRecordStatus;
}
