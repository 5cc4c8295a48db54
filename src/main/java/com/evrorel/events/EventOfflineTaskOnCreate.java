/*
 * Holds the OfflineTask given to its constructor in a public, mutable field.
 */
package com.evrorel.events;

import com.evrorel.map.offline.tile.db.OfflineTask;

public class EventOfflineTaskOnCreate {
    public EventOfflineTaskOnCreate(OfflineTask task) {
        this.task = task;
    }

    public OfflineTask task;
}
