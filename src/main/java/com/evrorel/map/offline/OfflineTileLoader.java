/*
 * Finds map tiles in offline archive files and returns a tile as a stream, as raw bytes or as a
 * decoded Bitmap. The files are either one fixed file or every file in the source's offline folder
 * that OfflineFileFactory can open. Lookups ask the files in list order and stop at the first that
 * has the tile. The list also serves as the lock for lookups, rescans, replacing the fixed file
 * and release. Setting a fixed file turns off folder scans, and release clears the attribute so
 * that a scan still running adds nothing more.
 */
package com.evrorel.map.offline;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evrorel.map.model.MapTile;
import com.evrorel.map.model.TileAttribute;
import com.evrorel.map.util.MapTaskUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * MapTileLoader focus on offline sqlite MBTiles source
 */
public class OfflineTileLoader{
    public volatile TileAttribute attribute;
    public final List<IMapOfflineFile> offlineFiles = new LinkedList<>();
    public IMapOfflineFile staticOfflineFile = null;

    /**
     * Starts with no files, so updateOfflineTiles or its async form must run before any lookup can
     * find a tile.
     */
    public OfflineTileLoader(TileAttribute attribute){
         this.attribute = attribute;
    }

    /**
     * A null file leaves the list empty and folder scanning allowed, just as with the other
     * constructor.
     */
    public OfflineTileLoader(TileAttribute attribute, IMapOfflineFile file){
        this.attribute = attribute;
        this.staticOfflineFile = file;
        if (file != null){
            offlineFiles.clear();
            offlineFiles.add(file);
        }
    }

    public InputStream getInputStream(MapTile aTile) {
        InputStream in = null;
        // The first file that returns a non-null stream wins. Later files are not asked for the
        // same tile. The list is read under its lock, as a rescan or release may change it.
        synchronized (offlineFiles) {
            for (int i = 0; i < offlineFiles.size(); i++) {
                IMapOfflineFile file = offlineFiles.get(i);
                if (file != null) {
                    in = file.getInputStream(this.attribute, aTile);
                    if (in != null)
                        break;
                }
            }
        }
        return in;
    }

    public byte[] getTile(MapTile aTile){
        // Copies the whole stream into memory in 4096-byte chunks. Returns null when no file has
        // the tile or a read fails, and closes the stream in either case.
        InputStream in = getInputStream(aTile);
        if (in != null)
        {
            ByteArrayOutputStream buffer = null;
            try{
                buffer = new ByteArrayOutputStream();
                int nRead;
                byte[] data = new byte[4096];
                while ((nRead = in.read(data, 0, data.length)) != -1)
                    buffer.write(data, 0, nRead);

                return buffer.toByteArray();
            }catch(IOException ex){
                ex.printStackTrace();
            }finally{
                if (in != null)
                {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (buffer != null)
                {
                    try {
                        buffer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }
    /**
     * Get the tile Bitmap from the offline archive files
     *
     * @param aTile the tile to read
     * @return The decoded Bitmap, or null
     */
    public Bitmap getTileBitmap(MapTile aTile) {
        Bitmap bitmap = null;
        InputStream in = getInputStream(aTile);
        if (in != null) {
            try {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inDither = false;
                options.inJustDecodeBounds = false;
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inTempStorage = new byte[16 * 1024];
                // Setting inScaled to false keeps the decoded size equal to the stored tile size
                // instead of scaling it by screen density. Any decode exception gives a null
                // result.
                bitmap = BitmapFactory.decodeStream(in, null, options);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try
                    {
                        in.close();
                    }
                    catch(IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        return bitmap;
    }

    public void release(){
        // Cleared first so that an update running on another thread sees null under the lock and
        // stops adding files.
        this.attribute = null;
        synchronized (offlineFiles){
            for (IMapOfflineFile file : offlineFiles) {
                file.close();
            }
            offlineFiles.clear();
        }
    }

    /**
     * Passing null closes every current file and starts a folder scan. Passing a file makes it the
     * only entry in the list.
     */
    public void setStaticOfflineFile(IMapOfflineFile file){
        this.staticOfflineFile = file;
        synchronized (offlineFiles){
            // The files dropped from the list are closed, the new static file stays open.
            for (IMapOfflineFile old : offlineFiles) {
                if (old != file) old.close();
            }
            offlineFiles.clear();
            if (staticOfflineFile != null){
                offlineFiles.add(staticOfflineFile);
            }else{
                updateOfflineTilesAsync();
            }
        }
    }

    public void updateOfflineTiles(){
        if (this.attribute == null || this.staticOfflineFile != null)
            return;
        // Lists the folder named by the attribute. listFiles gives null when the folder is missing
        // or cannot be read, and then nothing is added.
        File offlineDir = new File(attribute.getMapOfflinePath());
        File[] offlineFiles = offlineDir.listFiles();
        if (offlineFiles != null){
            for (File file : offlineFiles){
                // Only names ending in .mbtiles give a file, and other names or files that fail to
                // open give null and are skipped. The local array shadows the field, so the list
                // is reached through this.offlineFiles.
                IMapOfflineFile offlineFile = OfflineFileFactory.getArchiveFile(file);
                if (offlineFile != null){
                    // The lock is taken once per file, so lookups can run between additions while
                    // the folder is opened file by file.
                    synchronized (this.offlineFiles){
                        if (this.attribute != null)
                            this.offlineFiles.add(offlineFile);
                    }
                }
            }
        }
    }

    public void updateOfflineTilesAsync(){
        // Wraps updateOfflineTiles in a Runnable for MapTaskUtil. setStaticOfflineFile uses this
        // when it switches back to folder scanning.
        MapTaskUtil.excuteInBackground(new Runnable() {
            @Override
            public void run() {
                updateOfflineTiles();
            }
        });
    }
}
