/*
 * Collects static SQLite helpers used alongside OrmLite. They build database paths, run a Callable
 * in a transaction, add and detect columns, recreate a table for an entity class, release memory
 * at a limited rate, and build range conditions that match a floating value to a set number of
 * decimal places. The column type constants supply the type text that addColumn places verbatim in
 * its ALTER TABLE statement. transaction, addColumn and both column checks catch and log their own
 * exceptions, so callers see failures only through return values.
 */
package com.evrorel.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.evrorel.EvrorelConfiger;

import java.sql.SQLException;
import java.util.concurrent.Callable;

/**
 * 数据库处理用的方法
 */
public class SqliteUtil {


    /**
     * 获取数据库路径
     *
     * @param dbName 数据库名
     * @return
     */
    public static String getDbPath(String dbName) {
        // A DBPath of /data/x and a name of a.db give /data/x/a.db.
        return new StringBuilder().append(EvrorelConfiger.DBPath).append("/").append(dbName).toString();
    }

    public static final String ColumnValueTypeBoolean = "BOOLEAN";
    /**
     * SQLite accepts any type name and derives column affinity from its text. "INTERGER" contains
     * "INT" and gets integer affinity, "VARCHAR" gets text, "DOUBLE" and "FLOAT" get real, and
     * "BOOLEAN" and "Long" get numeric.
     */
    public static final String ColumnValueTypeInterger = "INTERGER";
    public static final String ColumnValueTypeVarchar = "VARCHAR";
    public static final String ColumnValueTypeDouble = "DOUBLE";
    public static final String ColumnValueTypeFloat = "FLOAT";
    public static final String ColumnValueTypeLong = "Long";

    /**
     * 执行事务，出错时回滚
     *
     * @param db
     * @param callable
     * @param <R>
     * @return
     */
    public static <R> R transaction(SQLiteDatabase db, Callable<R> callable) {
        // Stays null when the callable throws. The exception is printed and not rethrown, so a
        // null return is the caller's only sign of a rollback.
        R r = null;
        db.beginTransaction();
        try {
            r = callable.call();
            // Success is marked only after call returns, so endTransaction commits when the
            // callable completes and rolls back when it throws.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return r;
    }


    /**
     * Declares no members and serves only as a marker on addColumn's valueType.
     */
    public @interface ColumnValueType {
    }

    /**
     * 给数据库添加一个新的列
     *
     * @param db         数据库
     * @param tabel      表名
     * @param columnName 列的名称
     * @param valueType  值的类型，参考ColumnValueTypeBoolean、ColumnValueTypeDouble、ColumnValueTypeFloat、ColumnValueTypeInterger、ColumnValueTypeLong、ColumnValueTypeVarchar
     * @param defaultVal 默认值
     */
    public static void addColumn(SQLiteDatabase db, String tabel, String columnName, @ColumnValueType String valueType, String defaultVal) {
        try {
            // Single quotes in the default are doubled, so it's becomes 'it''s'. A null default
            // leaves out the DEFAULT clause. Table and column names are inserted as given. An
            // error, such as adding a column that already exists, is printed and swallowed.
            String sql = new StringBuilder("ALTER TABLE ").append(tabel).append(" ADD COLUMN ").append(columnName).append(" ").append(valueType)
                    .append(defaultVal == null ? "" : " default '" + defaultVal.replace("'", "''") + "'").toString();
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测列是否存在
     *
     * @param db
     * @param tabble     表格名
     * @param columnName 列名称
     * @return
     */
    public static boolean checkColumnExistInQuery(SQLiteDatabase db, String tabble, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows, but the cursor still carries the table's column names for
            // getColumnIndex to search. A missing table makes rawQuery throw, which is logged and
            // yields false.
            String sql = "SELECT * FROM " + tabble + " LIMIT 0";
            cursor = db.rawQuery(sql, null);
            if ((cursor != null) && cursor.getColumnIndex(columnName) != -1) {
                result = true;
            }
        } catch (Exception e) {
            Log.e(SqliteUtil.class.getSimpleName(), "checkColumnExistInQuery..." + e.getMessage());
        } finally {
            IOUtil.closeQuietly(cursor);
        }
        return result;
    }

    /**
     * 检测列是否存在
     *
     * @param db
     * @param tabble     表格名
     * @param columnName 列名称
     * @return
     */
    public static boolean checkColumnExistInCreateSql(SQLiteDatabase db, String tabble, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // Matches the name as a substring anywhere in the table's CREATE statement, so "age"
            // also matches a column named "page".
            String sql = "select * from sqlite_master where name = ? and sql like ?";
            cursor = db.rawQuery(sql, new String[]{tabble, "%" + columnName + "%"});
            if (null != cursor && cursor.moveToFirst()) {
                result = true;
            }
        } catch (Exception e) {
            Log.e(SqliteUtil.class.getSimpleName(), "checkColumnExistInCreateSql..." + e.getMessage());
        } finally {
            IOUtil.closeQuietly(cursor);
        }
        return result;
    }

    public static <T> void createTables(SQLiteDatabase db, ConnectionSource connectionSource, Class<T> cls, String tableName) throws SQLException {
        try {
            // Dropping first means createTableIfNotExists always builds a fresh table from cls and
            // discards existing rows. A failed drop is printed, and creation still runs.
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TableUtils.createTableIfNotExists(connectionSource, cls);
    }

    /**
     * 上次释放内存的时间
     */
    public static long lastReleaseTime = 0;

    public static void releaseMemory() {
        long currentTime = System.currentTimeMillis();
        // 至少间隔10秒才释放一次
        if (currentTime - lastReleaseTime > 10 * 1000) {
            // Calls at t, t+5 s and t+12 s release at t and t+12 s only, since the gap must exceed
            // 10 000 ms. The first call always releases, because lastReleaseTime starts at 0.
            android.database.sqlite.SQLiteDatabase.releaseMemory();
            lastReleaseTime = currentTime;
        }
    }

    /**
     * 按指定小数位数比较是否相等
     *
     * @param where
     * @param column
     * @param levelValue
     * @param levelNum   比较的小数位数
     * @throws SQLException
     */
    public static void equal(Where<? extends Object, Integer> where, String column, double levelValue, int levelNum) throws SQLException {
        // 12.3456 with levelNum 2 gives low 12.34 and high about 12.35. BETWEEN includes both
        // ends, so a stored 12.35 also matches.
        double lowValue = NumUtil.roundDown(levelValue, levelNum);
        // Math.pow(0.1, n) is one unit in the nth decimal place: 0.01 for n = 2 and 1 for n = 0.
        double highValue = lowValue + Math.pow(0.1d, levelNum);

        where.between(column, lowValue, highValue);
    }

    /**
     * 按指定小数位数比较是否相等
     *
     * @param where
     * @param column
     * @param levelValue
     * @param levelNum   比较的小数位数
     * @throws SQLException
     */
    public static void equal(Where<? extends Object, Integer> where, String column, float levelValue, int levelNum) throws SQLException {
        // The float roundDown cuts the float's decimal text, e.g. 1.239f at levelNum 2 gives
        // 1.23f. The bound is then widened to double, giving about 1.24.
        float lowValue = NumUtil.roundDown(levelValue, levelNum);
        double highValue = lowValue + Math.pow(0.1d, levelNum);

        where.between(column, lowValue, highValue);
    }


    /**
     * 过滤字符串来用于拼接sql
     *
     * @param key
     * @return
     */
    public static String filterSqliteValue(String key) {
        // Null passes through unchanged.
        if (key == null) {
            return key;
        }
        // Every single quote is removed rather than escaped, so it's becomes its.
        return key.replaceAll("'", "");
    }


}
