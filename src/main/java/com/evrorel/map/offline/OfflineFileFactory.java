package com.evrorel.map.offline;

import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.evrorel.map.offline.file.MBTilesOfflineFile;

import java.io.File;

/**
 * Helper to create various instance of IMapOfflineFile offline map helper (for now, just sqlite mbtiles format map file)
 */
public class OfflineFileFactory {
    /**
     * Attempt to open a sqlite3 MBTiles file
     * @param path the sqlite3 file path
     * @return the IMapOfflineFile to read tile data from this file, or null
     */
	public static IMapOfflineFile getArchiveFile(File path) {
        // Only names ending in ".mbtiles" are tried. Any other name yields null.
        if (path.getName().endsWith(".mbtiles")) {
           try
            {
                return MBTilesOfflineFile.getDatabaseFileArchive(path);
            }
            catch(SQLiteException e)
            {
                // SQLite open errors are logged and turned into null. Other exceptions reach the
                // caller.
                Log.e("ArchiveFileFactory","Error opening MBTiles SQLite file : " + e.toString());
            }
       	}
        return null;
	}
}
