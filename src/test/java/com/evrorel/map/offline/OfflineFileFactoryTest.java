/*
 * Tests MBTilesWriter, MBTilesReader, OfflineFileFactory and OfflineTileLoader on files in the
 * app's cache folder. The writer takes XYZ numbers and stores TMS rows, where row = 2^zoom - 1 -
 * y, and replaces a tile written twice. Readers flip the row back, so a row inserted with raw SQL
 * is found by its XYZ number. OfflineFileFactory.getArchiveFile returns null for each non-MBTiles
 * case tried, rather than throwing.
 */
package com.evrorel.map.offline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.evrorel.map.TestTiles;
import com.evrorel.map.mbtiles.MBTilesReader;
import com.evrorel.map.mbtiles.MBTilesWriter;
import com.evrorel.map.model.MapTile;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The MBTiles files the tiles live in: TMS rows, replaced tiles, files that are not MBTiles. */
@RunWith(RobolectricTestRunner.class)
public class OfflineFileFactoryTest {
    /**
     * The cache folder of the application Robolectric builds for this test.
     */
    private final File dir = RuntimeEnvironment.getApplication().getCacheDir();

    @Test
    public void tilesAreStoredWithTmsRowsAndReadBackByXyz() throws Exception {
        File file = new File(dir, "a.mbtiles");
        MBTilesWriter writer = new MBTilesWriter(file);
        byte[] first = TestTiles.png(8);
        writer.addTile(first, 3, 1, 2);
        // Same key as the tile before it: this 9 px tile replaces the 8 px one.
        writer.addTile(TestTiles.png(9), 3, 1, 2);
        writer.addTile(first, 3, 1, 5);
        writer.close();

        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try (Cursor c = db.rawQuery("SELECT tile_row FROM tiles WHERE zoom_level = 3 AND tile_column = 1 ORDER BY tile_row", null)) {
            c.moveToFirst();
            assertEquals(2, c.getInt(0)); // y 5 from the top is row 2 from the bottom
            c.moveToNext();
            assertEquals(5, c.getInt(0));
        }
        // a tile written by another MBTiles tool, in TMS rows, is found under its XYZ number
        db.execSQL("INSERT INTO tiles VALUES (1, 0, 1, ?)", new Object[]{first});
        db.close();

        MBTilesReader reader = new MBTilesReader(file);
        // Three tiles: the replaced key counts once, plus the new key and the inserted row.
        assertEquals(3, reader.getTileCount());
        Bitmap replaced = reader.getTileBitmap(3, 1, 2, Bitmap.Config.RGB_565);
        assertEquals(9, replaced.getWidth());
        // A key never written returns null, not an exception.
        assertNull(reader.getTileBitmap(3, 0, 0, Bitmap.Config.RGB_565));
        reader.close();

        IMapOfflineFile offline = OfflineFileFactory.getArchiveFile(file);
        // The stored bytes come back unchanged through the archive file.
        assertArrayEquals(first, IOUtils.toByteArray(offline.getInputStream(null, new MapTile(1, 0, 0))));
        offline.deleteTile(null, new MapTile(1, 0, 0));
        // Once deleted, the tile's stream is null.
        assertNull(offline.getInputStream(null, new MapTile(1, 0, 0)));
        offline.close();
    }

    @Test
    public void aClearedStaticFileIsNoLongerRead() throws Exception {
        File file = new File(dir, "static.mbtiles");
        MBTilesWriter writer = new MBTilesWriter(file);
        writer.addTile(TestTiles.png(8), 1, 0, 0);
        writer.close();
        OfflineTileLoader loader = new OfflineTileLoader(null, OfflineFileFactory.getArchiveFile(file));
        assertNotNull(loader.getTile(new MapTile(1, 0, 0)));
        // Clearing the static file leaves the loader with nothing to read, so getTile returns
        // null.
        loader.setStaticOfflineFile(null);
        assertNull(loader.getTile(new MapTile(1, 0, 0)));
    }

    @Test
    public void onlyMbtilesDatabasesOpenAsOfflineFiles() throws Exception {
        File notMbtiles = new File(dir, "a.sqlite");
        // A file made by the same writer but named .sqlite is refused.
        new MBTilesWriter(notMbtiles).close();
        assertNull(OfflineFileFactory.getArchiveFile(notMbtiles));

        File garbage = new File(dir, "b.mbtiles");
        try (FileOutputStream out = new FileOutputStream(garbage)) {
            // Plain text under an .mbtiles name is not a SQLite database; getArchiveFile returns
            // null instead of throwing.
            out.write("not a database, just some text that is long enough".getBytes());
        }
        assertNull(OfflineFileFactory.getArchiveFile(garbage));

        File noTiles = new File(dir, "c.mbtiles");
        // A valid but empty SQLite database named .mbtiles is refused as well.
        SQLiteDatabase.openOrCreateDatabase(noTiles, null).close();
        assertNull(OfflineFileFactory.getArchiveFile(noTiles));
    }
}
