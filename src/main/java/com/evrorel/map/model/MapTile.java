/*
 * Identifies a map tile by zoom level and x, y indices, with value equality and a path-style text
 * form such as "/3/5/2".
 */
package com.evrorel.map.model;

public class MapTile {

    public MapTile() {
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        // The instanceof test accepts subclasses, so a MapTileFlag at the same position compares
        // equal here whatever its flag.
        if (!(obj instanceof MapTile)) {
            return false;
        }

        MapTile tile = (MapTile) obj;

        return zoomLevel == tile.zoomLevel && x == tile.x && y == tile.y;
    }

    public int zoomLevel;
    public int x;
    public int y;

    @Override
    public int hashCode() {
        // Adds 37 to each field so zeros do not vanish; overflow wraps, which is harmless for a
        // hash.
        int result = (zoomLevel + 37) * 17;
        // Example: tile 0/0/0 gives 629, then 23273, then 861101.
        result = (x + 37) * result;
        result = (y + 37) * result;
        return result;
    }

    @Override
    public String toString() {
        return "/" + zoomLevel + "/" + x + "/" + y;
    }


    public MapTile(int zoomLevel, int x, int y) {
        this.zoomLevel = zoomLevel;
        this.x = x;
        this.y = y;
    }
}
