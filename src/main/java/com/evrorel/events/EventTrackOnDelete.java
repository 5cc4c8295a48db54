/*
 * Identifies the affected track by integer id only, not a Track object.
 */
package com.evrorel.events;

public class EventTrackOnDelete {
    public EventTrackOnDelete(int trackId) {
        this.trackId = trackId;
    }

    public int trackId;

}
