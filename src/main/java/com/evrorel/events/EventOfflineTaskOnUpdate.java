/*
 * Holds the OfflineTask given to its constructor; it is annotated Nullable, so readers must check
 * it before use.
 */
package com.evrorel.events;

import androidx.annotation.Nullable;

import com.evrorel.map.offline.tile.db.OfflineTask;

public class EventOfflineTaskOnUpdate {
    public EventOfflineTaskOnUpdate(@Nullable OfflineTask task) {
        this.task = task;
    }

    @Nullable
    public OfflineTask task;
}
