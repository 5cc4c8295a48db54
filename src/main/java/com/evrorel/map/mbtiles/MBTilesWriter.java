/*
 * Creates or opens an MBTiles file and makes sure its tables and a unique tile index exist. It
 * stores tiles keyed by zoom, column and TMS row, replacing any tile already at the same key.
 */
package com.evrorel.map.mbtiles;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * 写 MBTiles 文件（SQLite：metadata 与 tiles 两张表，tile_row 按 TMS 自下而上编号）。
 * 文件或表不存在时创建。
 */
public class MBTilesWriter {
    public SQLiteDatabase db;

    public MBTilesWriter(File file) {
        db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS metadata (name TEXT, value TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
        // The unique index is what lets CONFLICT_REPLACE in addTile overwrite an existing tile
        // instead of adding a duplicate.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS tile_index ON tiles (zoom_level, tile_column, tile_row)");
    }

    /**
     * 写入或替换一张瓦片
     *
     * @param y XYZ 行号（原点在左上角），存为 TMS 行号
     */
    public void addTile(byte[] data, int zoom, int x, int y) {
        ContentValues values = new ContentValues();
        values.put("zoom_level", zoom);
        values.put("tile_column", x);
        values.put("tile_row", tmsRow(zoom, y));
        values.put("tile_data", data);
        db.insertWithOnConflict("tiles", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * XYZ 行号与 TMS 行号互换（两个方向是同一个式子）
     */
    public static int tmsRow(int zoom, int y) {
        // Flips the row within the 2^zoom rows of that level: at zoom 2, row 0 gives 3 and row 3
        // gives 0. The zoom must stay below 31 for the shift to stay positive.
        return (1 << zoom) - 1 - y;
    }

    public void close() {
        db.close();
    }
}
