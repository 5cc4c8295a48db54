/*
 * Holds the Track passed to its constructor in a public, mutable field.
 */
package com.evrorel.events;

import com.evrorel.track.model.Track;

public class EventTrackOnCreate {
    public EventTrackOnCreate(Track track) {
        this.track = track;
    }

    public Track track;
}
