/*
 * Wraps an open MBTiles SQLite database as an offline tile source. Tiles are read through
 * MBTilesReader by zoom, column and XYZ row, and deleted by matching the row converted with
 * MBTilesWriter.tmsRow, since MBTiles stores TMS rows.
 */
package com.evrorel.map.offline.file;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evrorel.map.mbtiles.MBTilesReader;
import com.evrorel.map.mbtiles.MBTilesWriter;
import com.evrorel.map.model.MapTile;
import com.evrorel.map.model.TileAttribute;
import com.evrorel.map.offline.IMapOfflineFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

/**
 * 一个离线 .mbtiles 文件（MBTilesWriter 写的或其它工具生成的标准 MBTiles）
 */
public class MBTilesOfflineFile implements IMapOfflineFile {
    public final SQLiteDatabase db;

    private MBTilesOfflineFile(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * @throws SQLiteException 文件不是含 tiles 表的 SQLite 数据库时
     */
    public static MBTilesOfflineFile getDatabaseFileArchive(File file) throws SQLiteException {
        // Read-write because deleteTile modifies the file; without localized collators Android
        // does not require an android_metadata table, which standard MBTiles files lack.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null,
                SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        try {
            // Probe query: a non-database file or one without a tiles table throws here, and the
            // handle is closed before rethrowing.
            db.rawQuery("SELECT 1 FROM tiles LIMIT 1", null).close();
        } catch (SQLiteException e) {
            db.close();
            throw e;
        }
        return new MBTilesOfflineFile(db);
    }

    @Override
    public void close() {
        db.close();
    }

    @Override
    public String getPath() {
        return db.getPath();
    }

    @Override
    public InputStream getInputStream(TileAttribute attribute, MapTile tile) {
        byte[] data = MBTilesReader.queryTile(db, tile.zoomLevel, tile.x, tile.y);
        // A missing tile gives null rather than an empty stream.
        return data == null ? null : new ByteArrayInputStream(data);
    }

    @Override
    public void deleteTile(TileAttribute attribute, MapTile tile) {
        // The XYZ y is flipped to the stored TMS row before matching tile_row.
        db.delete("tiles", "zoom_level = ? AND tile_column = ? AND tile_row = ?",
                new String[]{String.valueOf(tile.zoomLevel), String.valueOf(tile.x), String.valueOf(MBTilesWriter.tmsRow(tile.zoomLevel, tile.y))});
    }
}
