/*
 * Singleton data-access layer for per-task tile rows, wrapping the tile DAO from the shared map
 * database helper. Unlike OfflineTaskDB it posts no events. Each method prints and absorbs
 * SQLException, returning 0 or an empty list in place of a result.
 */
package com.evrorel.map.offline.tile.db;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

public class OfflineTaskTileDB {

    public static volatile OfflineTaskTileDB instance;
    public Dao<OfflineTaskTile, Integer> dao = MapOpenHelper.getInstance().getOfflineTaskTileDao();

    public static OfflineTaskTileDB getInstance() {
        synchronized (OfflineTaskTileDB.class){
            if (instance == null) {
                instance = new OfflineTaskTileDB();
            }
        }
        return instance;
    }

    @Nullable
    public int createSome(List<OfflineTaskTile> tiles) {
        try {
            // Inserts the whole collection in one DAO call and returns ORMLite's count of rows
            // created; a result of 0 can also mean a failure.
            return dao.create(tiles);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Called by OfflineTaskDB.deleteTask after the task row is removed; returns how many tile rows
     * were deleted.
     */
    public int deleteByOfflineTaskId(int taskId) {
        DeleteBuilder<OfflineTaskTile, Integer> builder = dao.deleteBuilder();
        try {
            builder.where().eq(OfflineTaskTile.FieldTaskId, taskId);
            return builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public List<OfflineTaskTile> queryByTaskId(int taskId) {
        QueryBuilder<OfflineTaskTile, Integer> builder = dao.queryBuilder();
        try {
            builder.where().eq(OfflineTaskTile.FieldTaskId, taskId);
            List<OfflineTaskTile> tiles = builder.query();
            // Never returns null: a missing result and a failure both give a new empty list.
            return tiles == null ? new LinkedList<>() : tiles;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new LinkedList<>();
    }

    public int update(OfflineTaskTile tile) {
        try {
            // Matches by generated id, so a tile that was never inserted, with id 0, changes no
            // row; returns the number of rows changed.
            return dao.update(tile);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
