package com.evrorel.map.util;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Web Mercator tile math. Pixel and tile coordinates start at the top-left corner, and the map is
 * tileSize << lod pixels wide.
 */
public final class TileUtil {

    /**
     * Earth Radius in meters
     */
    public static final double EarthRadius = 6378137;

    /**
     * ±85.05112878 is the latitude at which the Mercator world map becomes square.
     */
    public static final double MinLatitude = -85.05112878;
    public static final double MaxLatitude = 85.05112878;
    public static final double MinLongitude = -180;
    public static final double MaxLongitude = 180;

    /**
     * 地球周长的一半
     */
    public static final double EarthPerimeterHalf = EarthRadius * Math.PI;

    /**
     * converts pixel XY coordinates at a specified level of detail into tile XY coordinates
     */
    public static Point pixelXYToTileXY(int tileSize, int pixelX, int pixelY, Point tileXY) {
        if (tileXY == null) {
            tileXY = new Point();
        }

        // Integer division floors for non-negative pixels.
        tileXY.x = (pixelX / tileSize);
        tileXY.y = (pixelY / tileSize);

        return tileXY;
    }

    /**
     * 将瓦片坐标系换算成像素坐标系
     */
    public static Point tileXYToPixelXY(int tileSize, int tileX, int tileY, Point pixelXY) {
        if (pixelXY == null) {
            pixelXY = new Point();
        }

        pixelXY.x = tileX * tileSize;
        pixelXY.y = tileY * tileSize;

        return pixelXY;
    }

    /**
     * the range of x in [0,2^levelOfDetail-1]
     * the range of y in [0,2^levelOfDetail-1]
     *
     * @param tileX         tile x
     * @param levelOfDetail level of detail
     * @return bounds of the tile
     */
    public static LatLngBounds tileXYToLatLng(int tileX, int tileY, int levelOfDetail) {
        // Tile size is fixed at 256 here, whatever size other callers use.
        int tileSize = 256;
        Point pixelXY = tileXYToPixelXY(tileSize, tileX, tileY, null);

        /**
         * the start is 0,0
         * +--------+
         * |        |
         * +________+
         */
        Point topRightXY = new Point(pixelXY.x + tileSize, pixelXY.y);

        Point bottomRightXY = new Point(pixelXY.x + tileSize, pixelXY.y + tileSize);

        Point bottomLeftXY = new Point(pixelXY.x, pixelXY.y + tileSize);

        LatLng northwest = pixelXYToLatLong(tileSize, pixelXY.x, pixelXY.y, levelOfDetail);

        LatLng northeast = pixelXYToLatLong(tileSize, topRightXY.x, topRightXY.y, levelOfDetail);

        LatLng southeast = pixelXYToLatLong(tileSize, bottomRightXY.x, bottomRightXY.y, levelOfDetail);

        LatLng southwest = pixelXYToLatLong(tileSize, bottomLeftXY.x, bottomLeftXY.y, levelOfDetail);

        return LatLngBounds.builder()
                .include(northwest)
                .include(northeast)
                .include(southeast)
                .include(southwest)
                .build();
    }

    /**
     * converts latitude/longitude into tile XY coordinates at a specified level of detail
     */
    public static Point latLongToTileXY(int tileSize, double latitude, double longitude, int levelOfDetail) {
        Point pixelXY = latLongToPixelXY(tileSize, latitude, longitude, levelOfDetail, null);
        return pixelXYToTileXY(tileSize, pixelXY.x, pixelXY.y, null);
    }

    /**
     * converts pixel XY coordinates at a specified level of detail into latitude/longitude WGS-84
     * coordinates  in degrees.
     */
    public static LatLng pixelXYToLatLong(int tileSize, int pixelX, int pixelY, int lod) {
        double mapSize = mapSize(tileSize, lod);

        // Normalises to [-0.5, 0.5), with y flipped so north is positive.
        double x = (clamp(pixelX, 0, mapSize - 1) / mapSize) - 0.5;
        double y = 0.5 - (clamp(pixelY, 0, mapSize - 1) / mapSize);
        double latitude = 90 - 360 * Math.atan(Math.exp(-y * 2 * Math.PI)) / Math.PI;
        double longitude = 360 * x;
        return new LatLng(latitude, longitude, false);
    }

    /**
     * converts a pixel from a map with a certain level of detail
     * in this case we convert latitude/longtitude into world map
     * in the range [0,1]
     * <p/>
     * The valid range of latitude in Mercator projection is -85.05112878 to +85.05112878.
     */
    public static Point latLongToPixelXY(int tileSize, double latitude, double longitude, int lod, Point pixelXY) {
        if (pixelXY == null) {
            pixelXY = new Point();
        }
        // Clamping must come first. At ±90, sinLatitude is ±1 and the log term becomes infinite.
        latitude = clamp(latitude, MinLatitude, MaxLatitude);
        longitude = clamp(longitude, MinLongitude, MaxLongitude);

        double x = (longitude + 180) / 360;
        double sinLatitude = Math.sin(latitude * Math.PI / 180);
        double y = 0.5 - Math.log((1 + sinLatitude) / (1 - sinLatitude)) / (4 * Math.PI);

        int mapSize = mapSize(tileSize, lod);
        // Adding 0.5 rounds to the nearest pixel, and the clamp keeps longitude 180 in the last
        // pixel.
        pixelXY.x = (int) clamp(x * mapSize + 0.5, 0, mapSize - 1);
        pixelXY.y = (int) clamp(y * mapSize + 0.5, 0, mapSize - 1);
        return pixelXY;
    }

    /**
     * clamp a value over range
     */
    public static double clamp(double value, double min, double max) {
        return Math.min(Math.max(value, min), max);
    }

    /**
     * determines the map width and height (in pixels) at a specified LOD
     */
    public static int mapSize(int tileSize, int lod) {
        // Lod 0 is a single tile. With tileSize 256, the int result overflows at lod 23, since 256
        // << 23 = 2^31.
        return tileSize << lod;
    }

    /**
     * determines the ground resolution (in meters per pixel) at a specified
     * latitude and LOD.
     */
    public static double groundResolution(int tileSize, double latitude, int lod) {
        latitude = clamp(latitude, MinLatitude, MaxLatitude);
        return Math.cos(latitude * Math.PI / 180) * 2 * Math.PI * EarthRadius / mapSize(tileSize, lod);
    }

    /**
     * determines the map scale at a specified latitude, LOD, and screen
     * resolution
     *
     * @param dpi screen resolution in dots per inch
     */
    public static double mapScale(int tileSize, double latitude, int lod, int dpi) {
        // 0.0254 is metres per inch.
        return groundResolution(tileSize, latitude, lod) * dpi / 0.0254;
    }
}
