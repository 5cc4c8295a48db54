package com.evrorel.track.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.evrorel.SdkTests;
import com.evrorel.track.model.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** track.db keeps its rows through an upgrade and is rebuilt after a downgrade of two versions. */
@RunWith(RobolectricTestRunner.class)
public class TrackOpenHelperTest {

    private static void reopenAt(int version) {
        TrackOpenHelper.instance.close();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(TrackOpenHelper.getDbPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.setVersion(version);
        db.close();
        TrackOpenHelper.instance = null;
        TrackDB.instance = null;
    }

    @Test
    public void upgradeKeepsRowsAndDowngradeRebuilds() {
        SdkTests.reset();
        Track track = TrackDB.getInstance().createOrUpdate(new Track("task-1"));
        assertNotNull(track);

        // from version 1 every ALTER meets a column that is already there: logged, upgrade goes on
        reopenAt(1);
        Track kept = TrackDB.getInstance().queryById(track.id);
        assertEquals("task-1", kept.taskId);
        assertEquals(4, TrackOpenHelper.getInstance().getReadableDatabase().getVersion());

        reopenAt(6);
        assertNull(TrackDB.getInstance().queryById(track.id));
        assertNotNull(TrackDB.getInstance().createOrUpdate(new Track("task-2")));
    }
}
