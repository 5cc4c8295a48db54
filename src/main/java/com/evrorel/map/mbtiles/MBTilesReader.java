/*
 * Reads tiles from an MBTiles SQLite file opened read-only. It takes XYZ tile numbers and converts
 * the row to TMS with MBTilesWriter.tmsRow before querying. getTileBitmap decodes whatever
 * queryTile returns.
 */
package com.evrorel.map.mbtiles;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 读 MBTiles 文件，瓦片按 XYZ 编号查询（见 MBTilesWriter）
 */
public class MBTilesReader {
    public SQLiteDatabase db;

    public MBTilesReader(File file) {
        // Opening throws if the file is missing or is not a database; nothing here creates the
        // file.
        db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * 没有这张瓦片、数据无法解码或还没有 tiles 表时返回 null
     */
    public Bitmap getTileBitmap(int zoom, int x, int y, Bitmap.Config config) {
        byte[] data = getTileData(zoom, x, y);
        if (data == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public byte[] getTileData(int zoom, int x, int y) {
        return queryTile(db, zoom, x, y);
    }

    public static byte[] queryTile(SQLiteDatabase db, int zoom, int x, int y) {
        try (Cursor cursor = db.rawQuery("SELECT tile_data FROM tiles WHERE zoom_level = ? AND tile_column = ? AND tile_row = ?",
                new String[]{String.valueOf(zoom), String.valueOf(x), String.valueOf(MBTilesWriter.tmsRow(zoom, y))})) {
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        } catch (SQLiteException e) {
            return null;
        }
    }

    public int getTileCount() {
        // Unlike queryTile, this does not catch errors, so a file without a tiles table throws.
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM tiles", null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public void close() {
        db.close();
    }
}
