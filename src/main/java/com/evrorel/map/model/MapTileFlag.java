/*
 * Adds an int flag to MapTile, so tiles at the same position with different flags differ in
 * equals, hashCode and the text form "/z/x/y/flag", such as "/3/5/2/1".
 */
package com.evrorel.map.model;

public class MapTileFlag extends MapTile {

    public int flag = 0;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        // Requires a MapTileFlag, so a plain MapTile at the same position is never equal here.
        if (!(obj instanceof MapTileFlag)) {
            return false;
        }

        MapTileFlag tile = (MapTileFlag) obj;

        return zoomLevel == tile.zoomLevel && x == tile.x && y == tile.y  && flag == tile.flag;
    }

    @Override
    public int hashCode() {
        // Extends the MapTile hash with the flag.
        int result = (zoomLevel + 37) * 17;
        result = (x + 37) * result;
        result = (y + 37) * result;
        // Example: tile 0/0/0 with flag 0 gives 861101 * 37 = 31860737.
        result = (flag + 37) * result;
        return result;
    }

    @Override
    public String toString() {
        return "/" + zoomLevel + "/" + x + "/" + y + "/" + flag;
    }

    public MapTileFlag(int zoomLevel, int x, int y, int flag) {
        super(zoomLevel, x, y);
        this.flag = flag;
    }
}
