/*
 * Persisted record of one map tile belonging to an offline task, identified by task id, zoom level
 * and x/y, with a flag for whether it was fetched. Equality ignores the generated id and the
 * success flag, so a tile built in memory matches its stored row. hashCode uses the same four
 * fields, which keeps it consistent with equals.
 */
package com.evrorel.map.offline.tile.db;

import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evrorel.map.model.MapTile;

import java.io.Serializable;

@DatabaseTable
public class OfflineTaskTile implements Serializable {

    /**
     * Column name OfflineTaskTileDB uses to select or delete a task's tiles.
     */
    public static final String FieldTaskId = "taskId";

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public int taskId;
    @DatabaseField
    public int zoomLevel;

    @DatabaseField
    public int x;
    @DatabaseField
    public int y;
    /**
     * New tiles start as not downloaded; OfflineTaskTileDB.update persists a change to this flag.
     */
    @DatabaseField
    public boolean success = false;

    public OfflineTaskTile() {

    }

    /**
     * Arguments come in the order x, y, zoom, while getMapTile passes zoom first; id is assigned
     * when the row is inserted.
     */
    public OfflineTaskTile(int taskId, int x, int y, int zoomLevel) {
        this.taskId = taskId;
        this.x = x;
        this.y = y;
        this.zoomLevel = zoomLevel;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        } else if (!(obj instanceof OfflineTaskTile)) {
            return false;
        } else {
            OfflineTaskTile tile = (OfflineTaskTile) obj;
            return this.taskId == tile.taskId
                    && this.zoomLevel == tile.zoomLevel
                    && this.x == tile.x
                    && this.y == tile.y;
        }
    }

    public MapTile getMapTile() {
        return new MapTile(zoomLevel, x, y);
    }

    /**
     * Product of each field plus 37, allowed to overflow. Any field equal to -37 makes the hash 0.
     */
    @Override
    public int hashCode() {
        int hash = 17;
        hash = hash * (taskId + 0x25);
        hash = hash * (zoomLevel + 0x25);
        hash = hash * (x + 0x25);
        hash = hash * (y + 0x25);
        return hash;
    }
}
