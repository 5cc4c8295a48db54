/*
 * Wraps one OfflineTask, which may be null as the Nullable annotations on parameter and field
 * allow.
 */
package com.evrorel.events;

import androidx.annotation.Nullable;

import com.evrorel.map.offline.tile.db.OfflineTask;

public class EventOfflineTaskDowningStatusChanged {
    public EventOfflineTaskDowningStatusChanged(@Nullable OfflineTask task) {
        this.task = task;
    }

    @Nullable
    public OfflineTask task;
}
