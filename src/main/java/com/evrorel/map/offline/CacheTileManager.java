/*
 * Keeps one MBTiles database per tile source as a tile cache. It opens a reader for loading
 * bitmaps and a writer for saving tiles, both on the file named by the attribute's cache path. The
 * constructor opens them, a failed save reopens them up to a shared limit of five opens, and
 * release closes them and clears the attribute. Loads, saves and reopening all touch the reader
 * and writer under the one lock object.
 */
package com.evrorel.map.offline;

import android.graphics.Bitmap;

import com.evrorel.map.mbtiles.MBTilesReader;
import com.evrorel.map.mbtiles.MBTilesWriter;
import com.evrorel.map.model.TileAttribute;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class CacheTileManager {
    /**
     * Counts every call that gets past the null check in openDatabase, the constructor's call
     * included, and is never reset. Calls that see the values 0 through 4 go on to open, so there
     * are five opens in all.
     */
    public int openAttempts = 0;
    public volatile TileAttribute attribute;
    public MBTilesReader reader;
    public MBTilesWriter writer;
    public Object lock = new Object();

    public CacheTileManager(TileAttribute attribute) {
        this.attribute = attribute;
        openDatabase();
    }

    public Bitmap loadTileBitmap(int x, int y, int zoom, Bitmap.Config config) {
        synchronized (lock) {
            if (reader != null) {
                return reader.getTileBitmap(x, y, zoom, config);
            }
        }
        return null;
    }
    /**
     * Release the cache reader and writer
     */
    public void release() {
        // Cleared before the lock is taken so that saveTile and openDatabase, which both test the
        // attribute, stop at once.
        attribute = null;
        synchronized (lock) {
            if (writer != null) {
                writer.close();
                writer = null;
            }
            if (reader != null) {
                reader.close();
                reader = null;
            }
        }
    }

    // (Re)opens the cache database, at most 5 times
    private void openDatabase() {
        if (attribute == null || openAttempts++ >= 5) {
            return;
        }
        File f = new File(getDatabasePath());
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Each old handle is closed before a new one is created on the same file, and both handles
        // point at that one database.
        synchronized (lock) {
            if (reader != null) {
                reader.close();
            }
            try {
                reader = new MBTilesReader(f);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (writer != null) {
                writer.close();
            }
            try {
                writer = new MBTilesWriter(f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String getDatabasePath() {
        return attribute.getMbtilesCachePath();
    }

    public boolean saveTile(String mapName, int tileX, int tileY, int zoom, Bitmap bitmap) {
        // Returns false without writing when there is no writer, after release, or when the tile
        // belongs to a map name other than this cache's attribute name.
        if (writer != null && attribute != null && attribute.name.equals(mapName)) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                byte[] bits = bos.toByteArray();
                synchronized (lock) {
                    writer.addTile(bits, tileX, tileY, zoom);
                }
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                // A failure in either compressing or writing triggers a reopen of both handles,
                // and this stops once the attempt counter passes five.
                openDatabase();
            }
        }
        return false;
    }

    public boolean saveTile(String mapName, int tileX, int tileY, int zoom, byte[] body) {
        if (writer != null && attribute != null && attribute.name.equals(mapName)) {
            try {
                synchronized (lock) {
                    writer.addTile(body, tileX, tileY, zoom);
                }
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                openDatabase();
            }
        }
        return false;
    }
}
