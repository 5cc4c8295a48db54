/*
 * The SDK's helper classes checked one by one: number parsing and rounding, step dates, altitude
 * climb and fall, bitmap caching, preferences, file append and delete, SQLite helpers with
 * OrmOpenHelper, EventBus wrapping and ExecuteInterval. The test class and the nested Second both
 * subscribe to String events, at priorities 2 and 1, and write to the same `seen` list, so the
 * list shows the delivery order and any cancelled delivery. The interval checks use real sleeps,
 * so they depend on the wall clock.
 */
package com.evrorel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.evrorel.R;
import com.evrorel.SdkTests;

import com.j256.ormlite.support.ConnectionSource;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** The helpers the SDK rests on: numbers, dates, altitude, SQLite, bitmaps, events, prefs, files. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    public final List<String> seen = new ArrayList<>();

    /**
     * Priority 2 runs before Second's priority 1, and cancelling "stop" here keeps it from
     * reaching Second.
     */
    @Subscribe(priority = 2)
    public void first(String event) {
        seen.add("first " + event);
        if (event.equals("stop")) {
            EventUtil.cancelEventDelivery(event);
        }
    }

    public static class Second {
        final List<String> seen;

        Second(List<String> seen) {
            this.seen = seen;
        }

        @Subscribe(priority = 1)
        public void second(String event) {
            seen.add("second " + event);
        }
    }

    @Test
    public void numbersDatesAltitudeBitmapsPrefsAndFiles() throws Exception {
        SdkTests.reset();
        assertEquals(-12.34, NumUtil.doubleValueOfString("-12.34"), 1e-12);
        assertEquals(1500, NumUtil.doubleValueOfString("1.5E3"), 0);
        // "1.2.3" cannot be parsed, so the given default 7 comes back.
        assertEquals(7, NumUtil.doubleValueOfString("1.2.3", 7), 0);
        // The expected value is a float literal, so it is rounded to float in the same way as the
        // parsed string.
        assertEquals(12345678901f, NumUtil.floatValueOfString("12345678901", 0), 0);
        // roundDown cuts 1.29 to 1.2; roundHalfUp moves −1.25 away from zero to −1.3.
        assertEquals(1.2, NumUtil.roundDown(1.29, 1), 0);
        assertEquals(-1.3, NumUtil.roundHalfUp(-1.25, 1), 0);

        // The step date is the number yyyymmdd, 2024-03-09 giving 20240309.
        assertEquals(20240309, DateUtil.getStepDateInt(2024, 3, 9));
        assertTrue(DateUtil.isTimeAbnormal(0));
        assertFalse(DateUtil.isTimeAbnormal(System.currentTimeMillis()));

        // a 30 m climb over 40 m of ground adds the slope's extra 10 m; under 20 m counts nothing
        double[] climb = AltitudeUtil.countAltitude(0, 0, 30.0, 120.0, 130, 0,
                30.0 + 40 / 111_000.0 * 1.0, 120.0, 100);
        assertEquals(10, climb[0], 0.2);
        // 119 against 100 is a 19 m rise, under 20 m, so no climb is counted.
        assertEquals(0, AltitudeUtil.countAltitude(0, 0, 30, 120, 119, 0, 30.001, 120, 100)[0], 0);
        // the same slope walked down is a fall of 30 m, no climb
        double[] descent = AltitudeUtil.countAltitude(0, 0, 30.0, 120.0, 100, 0,
                30.0 + 40 / 111_000.0 * 1.0, 120.0, 130);
        // Index 0 holds the climb and index 1 the fall, here 0 and 30.
        assertEquals(0, descent[0], 0);
        assertEquals(30, descent[1], 0);

        Bitmap bitmap = BitmapCacher.getBitmapById(R.mipmap.pdg);
        assertNotNull(bitmap);
        // The second lookup returns the same instance, so bitmaps are cached by resource id.
        assertTrue(bitmap == BitmapCacher.getBitmapById(R.mipmap.pdg));

        assertTrue(SharedPreferenceUtil.saveString("k", "v", null));
        assertEquals("v", SharedPreferenceUtil.getString("k", null, ""));
        SharedPreferenceUtil.remove("k", null);
        assertFalse(SharedPreferenceUtil.haveKey("k", null));

        // The parent folders log/a do not exist beforehand; appendToFile creates them, and each
        // call appends, giving "一二" in UTF-8.
        File log = new File(appFiles(), "log/a/b.txt");
        assertTrue(FileUtil.appendToFile(log.getPath(), "一"));
        assertTrue(FileUtil.appendToFile(log.getPath(), "二"));
        assertEquals("一二", new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
        // deleteFile removes the folder with its contents.
        assertTrue(FileUtil.deleteFile(new File(appFiles(), "log")));
        assertFalse(log.exists());
    }

    private static File appFiles() {
        return new File(com.evrorel.EvrorelConfiger.AppFilePath);
    }

    @Test
    public void sqliteHelpers() {
        SdkTests.reset();
        // Passing null creates an in-memory database, so nothing remains on disk.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE Track (id INTEGER PRIMARY KEY)");
        // A default value containing an apostrophe is stored as given, which the select below
        // confirms.
        SqliteUtil.addColumn(db, "Track", "name", SqliteUtil.ColumnValueTypeVarchar, "O'Neil");
        assertTrue(SqliteUtil.checkColumnExistInQuery(db, "Track", "name"));
        assertTrue(SqliteUtil.checkColumnExistInCreateSql(db, "Track", "name"));
        assertFalse(SqliteUtil.checkColumnExistInQuery(db, "Track", "other"));
        db.execSQL("INSERT INTO Track (id) VALUES (1)");
        assertEquals("O'Neil", android.database.DatabaseUtils.stringForQuery(db, "SELECT name FROM Track", null));
        // a failing transaction returns null and leaves nothing behind
        Object result = SqliteUtil.transaction(db, () -> {
            db.execSQL("INSERT INTO Track (id) VALUES (2)");
            throw new IllegalStateException("rolled back");
        });
        assertEquals(null, result);
        // The row inserted inside the failing transaction was rolled back, so only row 1 is left.
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(db, "Track"));
        // filterSqliteValue drops the apostrophe.
        assertEquals("its", SqliteUtil.filterSqliteValue("it's"));
        db.close();

        // creating the tables fails once: the open fails, and the retry creates them
        int[] creations = {0};
        OrmOpenHelper helper = new OrmOpenHelper(ContextHolder.getContext(), SqliteUtil.getDbPath("retry.db"), 1) {
            public void createTables(SQLiteDatabase database, ConnectionSource source) throws SQLException {
                if (creations[0]++ == 0) throw new SQLException("disk full");
                database.execSQL("CREATE TABLE Track (id INTEGER PRIMARY KEY)");
            }

            public void dropTables(SQLiteDatabase database) {
            }

            public void onUpgradeOneVersion(SQLiteDatabase database, ConnectionSource source, int version) {
            }
        };
        // getWritableDatabase succeeds and the table exists and is empty, so the second create ran
        // after the first one threw.
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(helper.getWritableDatabase(), "Track"));
        helper.close();
    }

    @Test
    public void eventBusAndIntervals() throws Exception {
        SdkTests.reset();
        Second second = new Second(seen);
        EventUtil.register(this);
        // Registering the same subscriber twice does not double its deliveries: "first go" appears
        // once below.
        EventUtil.register(this);
        EventUtil.register(second);
        assertTrue(EventUtil.hasSubscriberForEvent(String.class));
        EventUtil.post("go");
        EventUtil.post("stop");
        // "go" reaches both subscribers in priority order; "stop" reaches only the first, which
        // cancels it.
        assertEquals("[first go, second go, first stop]", seen.toString());
        try {
            // Outside a handler, cancelling throws EventBusException.
            EventUtil.cancelEventDelivery("go");
            fail("only a handler may cancel");
        } catch (EventBusException expected) {
        }
        EventUtil.unregister(this);
        EventUtil.unregister(second);
        assertFalse(EventUtil.isRegistered(this));
        EventUtil.postSticky(42);
        // The sticky event stays available after posting, and removeStickyEvent returns it.
        assertEquals(Integer.valueOf(42), EventUtil.getStickyEvent(Integer.class));
        assertEquals(Integer.valueOf(42), EventUtil.removeStickyEvent(Integer.class));

        // at most one run per interval: the latest of the early calls runs once the interval is over
        ExecuteInterval interval = new ExecuteInterval(0.3f);
        List<String> runs = new ArrayList<>();
        interval.excute(() -> runs.add("a"));
        interval.excute(() -> runs.add("b"));
        interval.excute(() -> runs.add("c"));
        assertEquals("[a]", runs.toString());
        Thread.sleep(600);
        assertEquals("[a, c]", runs.toString());

        // a cancelled retry leaves later ones; a call from inside a retried runnable runs after it
        ExecuteInterval again = new ExecuteInterval(0.3f);
        again.excute(() -> runs.add("d"));
        again.excute(() -> runs.add("x"));
        // cancel drops the pending "x"; "e" waits out the interval from "d", and "f", queued
        // inside "e", runs after it, all within the 1 s sleep.
        again.cancel();
        again.excute(() -> {
            runs.add("e");
            again.excute(() -> runs.add("f"));
        });
        Thread.sleep(1000);
        assertEquals("[a, c, d, e, f]", runs.toString());
    }
}
