/*
 * A singleton ORMLite open helper for the step database file, opened as schema version 1. It
 * creates the history and daily-total tables if they are absent and can drop both. Upgrades do
 * nothing. Each DAO is created on first request and cached in a field. If getDao throws, the
 * getter returns null and tries again on the next call.
 */
package com.evrorel.step.db;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.evrorel.step.db.history.TodayStepHistory;
import com.evrorel.step.db.total.TodayTotalStep;
import com.evrorel.util.ContextHolder;
import com.evrorel.util.OrmOpenHelper;
import com.evrorel.util.SqliteUtil;

import java.sql.SQLException;

public class StepOpenHelper extends OrmOpenHelper {
    public Dao<TodayStepHistory, Integer> todayStepHistoryDao = null;
    public Dao<TodayTotalStep, Integer> todayTotalStepDao = null;

    public static String getStepDbPath(){
        return SqliteUtil.getDbPath("step.db");
    }

    public static volatile StepOpenHelper instance;

    public static StepOpenHelper getInstance() {
        synchronized (StepOpenHelper.class) {
            if(instance == null)
                instance = new StepOpenHelper();
        }
        return instance;
    }

    public StepOpenHelper(){
        // The database path comes from SqliteUtil, and the context comes from ContextHolder, so
        // that holder must be set before the first getInstance call.
        super(ContextHolder.getContext(), getStepDbPath(),1);
    }

    @Override
    public void createTables(SQLiteDatabase database, ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, TodayStepHistory.class);
        TableUtils.createTableIfNotExists(connectionSource, TodayTotalStep.class);
    }

    @Override
    public void dropTables(SQLiteDatabase database) throws SQLException {
        // These names must match the tables created from the two entity classes, or the drop
        // leaves them in place.
        database.execSQL("DROP TABLE IF EXISTS TodayStepHistory");
        database.execSQL("DROP TABLE IF EXISTS TodayTotalStep");
    }

    @Override
    public void onUpgradeOneVersion(SQLiteDatabase database, ConnectionSource connectionSource, int newVersion) throws SQLException {
    }

    public Dao<TodayStepHistory, Integer> getTodayStepHistoryDao() {
        // The cache is filled only on success, so a failed lookup is retried rather than
        // remembered.
        if(todayStepHistoryDao == null) {
            try {
                todayStepHistoryDao = this.getDao(TodayStepHistory.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return todayStepHistoryDao;
    }

    public Dao<TodayTotalStep, Integer> getTodayTotalStepDao() {
        if(todayTotalStepDao == null) {
            try {
                todayTotalStepDao = this.getDao(TodayTotalStep.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return todayTotalStepDao;
    }
}
