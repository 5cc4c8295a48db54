package com.evrorel.map.offline;

import com.evrorel.map.model.MapTile;
import com.evrorel.map.model.TileAttribute;

import java.io.InputStream;

/**
 * Define a common interface to read map tile data from an offline archive file
 */
public interface IMapOfflineFile {

    /**
     * Release this offline map source, and internal resources
     */
    void close();

    /**
     * Get the path of the offline archive file
     */
    String getPath();

    /**
     * Get archive tile data from this archive file
     * @param attribute the tile source
     * @param tile the map tile geo rect info
     * @return An InputStream for this archive file
     */
    InputStream getInputStream(TileAttribute attribute, MapTile tile);

    /**
     * Delete a tile from archive
     * @param attribute the tile source
     * @param aTile the tile geo rect
     */
    void deleteTile(TileAttribute attribute, MapTile aTile);
}
