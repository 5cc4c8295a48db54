/*
 * Extends OrmLite's open helper to turn SQLite's create, upgrade and downgrade callbacks into
 * three subclass hooks: createTables, dropTables and onUpgradeOneVersion. The constructor opens
 * the database at once, so these callbacks run during construction, and each stores the open
 * database in mDefaultWritableDatabase for getWritableDatabase to return. Upgrades run one version
 * at a time. A failed step, or a downgrade by two or more versions, drops and recreates the
 * tables; if that also fails, the file is deleted and the process is killed. transaction runs a
 * Callable in a SQLite transaction on this helper's database.
 */
package com.evrorel.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.io.File;
import java.sql.SQLException;
import java.util.concurrent.Callable;

/**
 * 带版本升级支持的OrmOpenHelper
 */
public abstract class OrmOpenHelper extends OrmLiteSqliteOpenHelper {

    /**
     * The same string handed to the superclass as the database name; the recovery paths wrap it in
     * a File to delete the database.
     */
    public final String dbPath;

    public OrmOpenHelper(Context context, String databaseName, int databaseVersion) {
        super(context, databaseName, null, databaseVersion);
        // dbPath is assigned before the open that follows, because the recovery paths inside
        // getWritableDatabase read it. That open calls the subclass hooks before the subclass
        // constructor body has run, so the hooks cannot rely on fields that constructor sets.
        dbPath = databaseName;
        // 通知数据升级
        getWritableDatabase();
    }

    /**
     * Runs from onCreate, and after dropTables when recovering.
     */
    public abstract void createTables(SQLiteDatabase db, ConnectionSource connectionSource) throws SQLException;

    /**
     * reCreateDb runs this and createTables back to back, so it must remove whatever createTables
     * builds.
     */
    public abstract void dropTables(SQLiteDatabase db) throws SQLException;


    /**
     * 升级一个版本
     *
     * @param db
     * @param connectionSource
     * @param newVersion       需要升级到的版本
     * @throws SQLException
     */
    public abstract void onUpgradeOneVersion(SQLiteDatabase db, ConnectionSource connectionSource, int newVersion) throws SQLException;

    /**
     * 重新创建表，失败时删除数据库文件并重启进程
     *
     * @param db
     */
    private void reCreateDb(SQLiteDatabase db) {
        // The flag, not the catch, decides recovery, so the finally block also deletes and
        // restarts when an Error escapes the catch.
        boolean recreated = false;
        try {
            dropTables(db);
            createTables(db, connectionSource);
            recreated = true;
        } catch (Exception e) {
            Log.e(OrmOpenHelper.class.getSimpleName(), e.toString());
        } finally {
            if (!recreated) {
                File file = new File(dbPath);
                if (file.exists()) {
                    // With the file gone, the next start builds the database from scratch through
                    // onCreate.
                    file.delete();
                }
                // 重启动
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }

    }

    /**
     * 数据库的版本可能有变化,所以可能要重新创建表
     *
     * @param db
     * @param connectionSource
     * @param targetVersion    需要变更到的版本
     * @param currentVersion   当前的版本
     */
    private void versionChanged(SQLiteDatabase db, ConnectionSource connectionSource, int targetVersion, int currentVersion) {
        // From 3 to 5, onUpgradeOneVersion runs with 4 and then with 5. If the step for 4 fails,
        // the tables are rebuilt and 5 is never attempted.
        if (targetVersion > currentVersion) {
            // 逐个版本升级，失败则重新创建
            for (int version = currentVersion + 1; version <= targetVersion; version++) {
                boolean upgraded = false;
                try {
                    onUpgradeOneVersion(db, connectionSource, version);
                    upgraded = true;
                } catch (Exception e) {
                    Log.e(OrmOpenHelper.class.getSimpleName(), e.toString());
                } finally {
                    if (!upgraded) {
                        reCreateDb(db);
                    }
                }
                if (!upgraded) {
                    return;
                }
            }
        } else {
            // 降级超过一个版本，直接重新创建
            if ((currentVersion - targetVersion) >= 2) {
                // A downgrade by exactly one version leaves the tables as they are: 5 to 4 does
                // nothing, while 5 to 3 rebuilds.
                reCreateDb(db);
            }
        }

    }

    /**
     * Set by the open callbacks. While it is null, each getWritableDatabase call goes through the
     * superclass open.
     */
    public SQLiteDatabase mDefaultWritableDatabase = null;

    /**
     * 获取可写数据库，打开失败时删除数据库文件后重试
     *
     * @return
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = mDefaultWritableDatabase;
        if (db == null) {
            try {
                // When the open throws and the file exists, the file is deleted and the superclass
                // open is retried once. When no file exists, the database is opened directly by
                // path and its tables are created through onCreate.
                db = super.getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
                File file = new File(dbPath);
                if (file.exists()) {
                    file.delete();
                    try {
                        db = super.getWritableDatabase();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        db = null;
                    }
                } else {
                    try {
                        db = SQLiteDatabase.openOrCreateDatabase(file, null);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        db = null;
                    }
                    if (db != null) {
                        try {
                            onCreate(db);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            db = null;
                        }
                    }
                }
            }
        }
        // Null when every open attempt has failed.
        return db;
    }

    /**
     * Caching db before createTables lets a hook that calls getWritableDatabase receive this same
     * handle instead of re-entering the superclass open.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        // A table creation error fails the open, so the version is not stamped and the next open
        // creates the tables again.
        mDefaultWritableDatabase = db;
        try {
            createTables(db, connectionSource);
        } catch (SQLException e) {
            mDefaultWritableDatabase = null;
            throw new IllegalStateException(e);
        }
    }

    /**
     * This callback has no ConnectionSource parameter, so the helper's connectionSource field is
     * passed on.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        mDefaultWritableDatabase = db;
        versionChanged(db, connectionSource, newVersion, oldVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        mDefaultWritableDatabase = db;
        versionChanged(db, connectionSource, newVersion, oldVersion);
    }


    /**
     * 自动事务的执行上下文
     *
     * @param call
     * @param <R>
     * @return
     */
    public synchronized <R> R transaction(Callable<R> call) {
        // synchronized on the helper, so transaction calls on one helper run one after another.
        return SqliteUtil.transaction(getWritableDatabase(), call);
    }


}
