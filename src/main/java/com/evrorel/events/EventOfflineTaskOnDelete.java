/*
 * Holds the OfflineTask given to its constructor in a public, mutable field.
 */
package com.evrorel.events;

import com.evrorel.map.offline.tile.db.OfflineTask;

public class EventOfflineTaskOnDelete {
    public EventOfflineTaskOnDelete(OfflineTask task) {
        this.task = task;
    }

    public OfflineTask task;
}
