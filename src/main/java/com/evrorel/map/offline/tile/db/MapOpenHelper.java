/*
 * Opens the SQLite database file for offline map downloads and maps the two entity classes to its
 * tables through ORMLite. One shared helper is built lazily under a class lock. Each DAO is
 * created on first request and cached in a public field, so later callers reuse the same object.
 */
package com.evrorel.map.offline.tile.db;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.evrorel.util.ContextHolder;
import com.evrorel.util.OrmOpenHelper;
import com.evrorel.util.SqliteUtil;

import java.sql.SQLException;

public class MapOpenHelper extends OrmOpenHelper {

    public static volatile MapOpenHelper instance;

    public Dao<OfflineTask, Integer> OfflineTaskDao = null;
    public Dao<OfflineTaskTile, Integer> OfflineTaskTileDao = null;

    public MapOpenHelper() {
        // The schema version is 1, and onUpgradeOneVersion below has no steps.
        super(ContextHolder.getContext(), getDbPath(), 1);
    }

    public static String getDbPath() {
        return SqliteUtil.getDbPath("map.db");
    }

    public static MapOpenHelper getInstance() {
        // The lock is taken on every call, not only on first creation, so concurrent first calls
        // cannot build two helpers.
        synchronized (MapOpenHelper.class){
            if (instance == null) {
                instance = new MapOpenHelper();
            }
        }
        return instance;
    }

    @Override
    public void createTables(SQLiteDatabase database, ConnectionSource connectionSource) throws SQLException {
        // IfNotExists makes this harmless to run against a database that already has the tables.
        TableUtils.createTableIfNotExists(connectionSource, OfflineTask.class);
        TableUtils.createTableIfNotExists(connectionSource, OfflineTaskTile.class);
    }

    @Override
    public void dropTables(SQLiteDatabase database) throws SQLException {
        database.execSQL("DROP TABLE IF EXISTS OfflineTask");
        database.execSQL("DROP TABLE IF EXISTS OfflineTaskTile");
    }

    public Dao<OfflineTask, Integer> getOfflineTaskDao() {
        if (OfflineTaskDao == null) {
            try {
                // On SQLException the trace is printed and the field stays null, so this returns
                // null and the next call tries again.
                OfflineTaskDao = getDao(OfflineTask.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return OfflineTaskDao;
    }

    public Dao<OfflineTaskTile, Integer> getOfflineTaskTileDao() {
        if (OfflineTaskTileDao == null) {
            try {
                // Same lazy caching as the task DAO: a failed lookup returns null and is retried
                // on the next call.
                OfflineTaskTileDao = getDao(OfflineTaskTile.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return OfflineTaskTileDao;
    }

    /**
     * Empty body, so raising the schema version applies no migration steps.
     */
    @Override
    public void onUpgradeOneVersion(SQLiteDatabase db, ConnectionSource connectionSource, int version) throws SQLException {

    }
}
