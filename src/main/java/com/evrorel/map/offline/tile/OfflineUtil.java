/*
 * Estimates an offline download for a polygon area: which map tiles it needs at each zoom and
 * about how many bytes they take. getExpectedOfflineTiles moves the polygon into the target
 * coordinate system and scans the tile rectangle around its bounding box at each zoom. It keeps a
 * tile when isTileIntersectPolygon finds the tile's center inside the polygon, an edge crossing,
 * or a polygon vertex inside the tile. The geometry works on LatLngE6 integer coordinates, with
 * crossProduct telling which side of a line a point lies on. getExpectedTileSize multiplies a tile
 * count by getAverageTileSize.
 */
package com.evrorel.map.offline.tile;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.evrorel.map.mbtiles.MBTilesReader;
import com.evrorel.map.model.CoordinateCorrectType;
import com.evrorel.map.model.LatLngE6;
import com.evrorel.map.model.MapTile;
import com.evrorel.map.model.TileAttribute;
import com.evrorel.map.offline.tile.db.OfflineTask;
import com.evrorel.map.offline.tile.db.OfflineTaskDB;
import com.evrorel.map.offline.tile.db.OfflineTaskTile;
import com.evrorel.map.util.LogUtil;
import com.evrorel.map.util.TileUtil;
import com.evrorel.util.LocationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class OfflineUtil {

    /**
     * Average bytes per tile for a source: the total file size of its finished tasks divided by
     * their downloaded tile count. It falls back to the cache file, then to defaultTileSize.
     */
    public static long getAverageTileSize(String name, int defaultTileSize) {
        long totalTileFileSize = 0;
        int totalTileNum = 0;
        List<OfflineTask> list = OfflineTaskDB.getInstance().queryDownFinished(name);
        if (null != list && !list.isEmpty()) {
            for (OfflineTask info : list) {
                totalTileFileSize += new File(info.getMbtileFilePath()).length();
                totalTileNum += info.downloadedTileNum;
            }
            // Guards the division when finished tasks report no tiles; the long division
            // truncates, e.g. 10,000,000 bytes over 3,000 tiles gives 3,333.
            if (totalTileNum > 0) {
                return totalTileFileSize / totalTileNum;
            }
        }
        File mbtilesFile = new File(TileAttribute.getMbtilesCachePath(name));
        // Cache files of 1024 bytes or less are not opened and fall through to the default.
        if (mbtilesFile.exists() && mbtilesFile.length() > 1024) {
            MBTilesReader mbTilesReader = null;
            try {
                mbTilesReader = new MBTilesReader(mbtilesFile);
                int totalTileCount = mbTilesReader.getTileCount();
                if (totalTileCount > 0) {
                    int tileSize = (int) (mbtilesFile.length() / totalTileCount);
                    LogUtil.e("getExpectTileSize  expectOneTileSize : " + tileSize);
                    return tileSize;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on the early return and after a caught exception alike, so the reader is
                // closed on every path that opened it.
                if (mbTilesReader != null) mbTilesReader.close();
            }
        }
        return defaultTileSize;
    }

    /**
     * Requires a non-empty point list: an empty one fails at get(0), and any exception is caught,
     * so the caller then gets an empty list rather than an error.
     */
    public static List<OfflineTaskTile> getExpectedOfflineTiles(List<Integer> zoomList, int tileSize, CoordinateCorrectType correctType, List<LatLng> latLngList) {
        try {
            List<LatLng> correctedLatLngList = new ArrayList<>();
            for (LatLng item : latLngList) {
                // Every point is converted from GPS coordinates to correctType before bounds and
                // tests are computed, so tiles match the target map's coordinate system.
                correctedLatLngList.add(LocationUtil.correctLocation(item, CoordinateCorrectType.gps, correctType));
            }
            List<OfflineTaskTile> result = new ArrayList<>();
            LatLng startLatLng = correctedLatLngList.get(0);
            double minLatitude = startLatLng.latitude, maxLatitude = startLatLng.latitude;
            double minLongitude = startLatLng.longitude, maxLongitude = startLatLng.longitude;
            for (LatLng item : correctedLatLngList) {
                minLatitude = Math.min(item.latitude, minLatitude);
                maxLatitude = Math.max(item.latitude, maxLatitude);
                minLongitude = Math.min(item.longitude, minLongitude);
                maxLongitude = Math.max(item.longitude, maxLongitude);
            }

            List<LatLngE6> polygonE6List = new ArrayList<>(correctedLatLngList.size());
            for (LatLng item : correctedLatLngList) {
                // Arguments go longitude first, as for every LatLngE6 built in this file.
                polygonE6List.add(new LatLngE6(item.longitude, item.latitude));
            }

            for (Integer offlineZoom : zoomList) {
                // The north-west tile takes the maximum latitude because tile y grows southward;
                // min and max are still applied below, so the range holds either way.
                MapTile leftTopTile = getMapTileFromCoordinates(maxLatitude, minLongitude, offlineZoom);
                MapTile rightBottomTile = getMapTileFromCoordinates(minLatitude, maxLongitude, offlineZoom);
                int fromX = Math.min(leftTopTile.x, rightBottomTile.x);
                int toX = Math.max(leftTopTile.x, rightBottomTile.x);
                int fromY = Math.min(leftTopTile.y, rightBottomTile.y);
                int toY = Math.max(leftTopTile.y, rightBottomTile.y);
                int intersectTileCnt = 0;
                // Both bounds are inclusive, e.g. x from 3 to 5 and y from 1 to 2 test six tiles.
                for (int x = fromX; x <= toX; x++) {
                    for (int y = fromY; y <= toY; y++) {
                        OfflineTaskTile tile = new OfflineTaskTile(0, x, y, offlineZoom);

                        // The pixel corner of tile (x, y) is its north-west corner, and that of (x
                        // + 1, y + 1) is its south-east corner; the other two corners are built
                        // from these.
                        Point pixelLT = TileUtil.tileXYToPixelXY(tileSize, tile.x, tile.y, null);
                        LatLng latLngT = TileUtil.pixelXYToLatLong(tileSize, pixelLT.x, pixelLT.y, tile.zoomLevel);
                        LatLngE6 latLngTL6 = new LatLngE6(latLngT.longitude, latLngT.latitude);
                        Point pixelRB = TileUtil.tileXYToPixelXY(tileSize, tile.x + 1, tile.y + 1, null);
                        LatLng latLngRB = TileUtil.pixelXYToLatLong(tileSize, pixelRB.x, pixelRB.y, tile.zoomLevel);
                        LatLngE6 latLngRB6 = new LatLngE6(latLngRB.longitude, latLngRB.latitude);

                        LatLngE6 latLngRT6 = new LatLngE6(latLngRB6.lonE6, latLngTL6.latE6);
                        LatLngE6 latLngLB6 = new LatLngE6(latLngTL6.lonE6, latLngRB6.latE6);
                        // Integer average of the corner E6 values, so the center may be rounded
                        // toward zero by one micro-degree.
                        LatLngE6 latLngCenterE6 = new LatLngE6((latLngTL6.lonE6 + latLngRB6.lonE6) / 2, (latLngTL6.latE6 + latLngRB6.latE6) / 2);
                        if (isTileIntersectPolygon(tile, polygonE6List, latLngCenterE6, latLngTL6, latLngRT6, latLngRB6, latLngLB6)) {
                            result.add(tile);
                            intersectTileCnt++;
                        }
                    }
                }
                // When no tile at this zoom touches the polygon, the tile holding the first
                // corrected point is added, so each zoom yields at least one tile.
                if (intersectTileCnt == 0) {
                    Point pixel = TileUtil.latLongToPixelXY(tileSize, startLatLng.latitude, startLatLng.longitude, offlineZoom, null);
                    Point tile = TileUtil.pixelXYToTileXY(tileSize, pixel.x, pixel.y, null);
                    result.add(new OfflineTaskTile(0, tile.x, tile.y, offlineZoom));
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new LinkedList<>();
    }


    public static long getExpectedTileSize(String source, int expectTileCnt, int defaultTileSize) {
        // E.g. an average of 3,333 bytes for 1,200 tiles estimates 3,999,600 bytes.
        return OfflineUtil.getAverageTileSize(source, defaultTileSize) * expectTileCnt;
    }


    /**
     * E.g. longitude 90 at zoom 2 gives x = (90 + 180) / 360 * 4 = 3, and latitude 0 gives y = (1
     * - log(0 + 1) / pi) / 2 * 4 = 2.
     */
    public static MapTile getMapTileFromCoordinates(final double aLatitude, final double aLongitude, final int aZoom) {
        // Web Mercator tile index.
        final int y = (int) Math.floor((1 - (Math.log(Math.tan(aLatitude * Math.PI / 180) + 1 / Math.cos(aLatitude * Math.PI / 180)) / Math.PI)) / 2 * (1 << aZoom));
        final int x = (int) Math.floor((aLongitude + 180) / 360 * (1 << aZoom));
        return new MapTile(aZoom, x, y);
    }

    /**
     * The three tests together cover a tile lying inside the polygon, a partial overlap, and a
     * polygon lying wholly inside the tile, which has no crossing edges and may not contain the
     * tile's center.
     */
    public static boolean isTileIntersectPolygon(Object tile, List<LatLngE6> latLngList, LatLngE6 latLngCenterE6, LatLngE6 latLngTLE6, LatLngE6 latLngRTE6, LatLngE6 latLngRBE6, LatLngE6 latLngLBE6) {
        // 中心点在坐标点内，直接返回true
        if (isPointInPolygon(latLngList, latLngCenterE6)) {
            return true;
        }

        // 只要切片们中，有交叉的线段，直接返回true
        if (isRectIntersectPolygon(latLngTLE6, latLngRTE6, latLngRBE6, latLngLBE6, latLngList)) {
            return true;
        }

        // 只要多边形有顶点落在切片内，直接返回true
        if (hasPolygonPointInRect(latLngTLE6, latLngRTE6, latLngRBE6, latLngLBE6, latLngList)) {
            return true;
        }

        return false;
    }


    /**
     * 是否包含点
     *
     * @param latLngList 多边形的顶点列表
     * @param point      判断点
     * @return 点是否在多边形内
     */
    public static boolean isPointInPolygon(List<LatLngE6> latLngList, LatLngE6 point) {
        return isPtInPoly(point, latLngList);
    }

    /**
     * 是否相交
     *
     * @param latLngTL6  切片左上角
     * @param latLngTR6  切片右上角
     * @param latLngBR6  切片右下角
     * @param latLngBL6  切片左下角
     * @param latLngList 多边形的顶点列表
     * @return 多边形的边是否与切片的边相交
     */
    public static boolean isRectIntersectPolygon(LatLngE6 latLngTL6, LatLngE6 latLngTR6, LatLngE6 latLngBR6, LatLngE6 latLngBL6, List<LatLngE6> latLngList) {
        // Corners are listed in order around the tile, so pairs j, j + 1 plus the pair from the
        // last corner back to the first give its four sides.
        List<LatLngE6> latLngRect = Arrays.asList(latLngTL6, latLngTR6, latLngBR6, latLngBL6);
        // 判断多边形的每条边是否与切片的边相交
        for (int i = 0; i < latLngList.size(); i++) {
            // The last vertex is paired with the first to close the polygon, so n vertices yield n
            // edges, each tested against four sides.
            if (i == latLngList.size() - 1) {
                for (int j = 0; j < 4; j++) {
                    boolean isIntersect = false;
                    if (j != 3) {
                        isIntersect = isLineIntersect(new LatLngE6(latLngList.get(latLngList.size() - 1).lonE6, latLngList.get(latLngList.size() - 1).latE6), new LatLngE6(latLngList.get(0).lonE6, latLngList.get(0).latE6), latLngRect.get(j), latLngRect.get(j + 1));
                    } else {
                        isIntersect = isLineIntersect(new LatLngE6(latLngList.get(latLngList.size() - 1).lonE6, latLngList.get(latLngList.size() - 1).latE6), new LatLngE6(latLngList.get(0).lonE6, latLngList.get(0).latE6), latLngRect.get(j), latLngRect.get(0));
                    }
                    if (isIntersect) {
                        return true;
                    }
                }
            } else {
                for (int j = 0; j < 4; j++) {
                    boolean isIntersect = false;
                    if (j != 3) {
                        isIntersect = isLineIntersect(new LatLngE6(latLngList.get(i).lonE6, latLngList.get(i).latE6), new LatLngE6(latLngList.get(i + 1).lonE6, latLngList.get(i + 1).latE6), latLngRect.get(j), latLngRect.get(j + 1));
                    } else {
                        isIntersect = isLineIntersect(new LatLngE6(latLngList.get(i).lonE6, latLngList.get(i).latE6), new LatLngE6(latLngList.get(i + 1).lonE6, latLngList.get(i + 1).latE6), latLngRect.get(j), latLngRect.get(0));
                    }
                    if (isIntersect) {
                        return true;
                    }
                }
            }


        }
        return false;
    }

    /**
     * 判断点是否在坐标内
     *
     * @param latLngE6     判断点
     * @param latLngE6List 多边形的顶点列表
     * @return true在内部 false在外部
     */
    public static boolean isPtInPoly(LatLngE6 latLngE6, List<LatLngE6> latLngE6List) {
        // Counts polygon edges crossed by a ray from the point toward larger latitude; a point on
        // a vertex or an edge counts as inside.
        int nCross = 0;
        int m = 0;

        int pointCount = latLngE6List.size();
        long longitude = latLngE6.lonE6;
        long latitude = latLngE6.latE6;
        LatLngE6 p1 = latLngE6List.get(0);

        for (m = 1; m <= pointCount; m++) {
            // The modulo wraps the last edge back to vertex 0.
            LatLngE6 p2 = latLngE6List.get(m % pointCount);

            if (latLngE6.latE6 == p1.latE6 && latLngE6.lonE6 == p1.lonE6) {
                return true;
            }
            if (longitude >= Math.min(p1.lonE6, p2.lonE6) && longitude <= Math.max(p1.lonE6, p2.lonE6)) {
                // The point's longitude lies strictly between the edge ends; ends equal to the
                // point's longitude are handled in the else branch.
                if (longitude > Math.min(p1.lonE6, p2.lonE6) && longitude < Math.max(p1.lonE6, p2.lonE6)) {
                    if (latitude <= Math.max(p1.latE6, p2.latE6)) {
                        if (p1.lonE6 == p2.lonE6 && latitude >= Math.min(p1.latE6, p2.latE6)) {
                            return true;
                        } else {
                            // An edge of constant latitude at the point's longitude is crossed
                            // once unless the point lies on it.
                            if (p1.latE6 == p2.latE6) {
                                if (p1.latE6 == latitude) {
                                    return true;
                                } else {
                                    nCross++;
                                }
                            } else {
                                // The edge's latitude at the point's longitude, by linear
                                // interpolation between its ends.
                                double xinters = (longitude - p1.lonE6) * (p2.latE6 - p1.latE6) / (p2.lonE6 - p1.lonE6) + p1.latE6;
                                if (Math.abs(latitude - xinters) < 0.0000000002f) {
                                    return true;
                                }
                                // A crossing counts only when the edge lies north of the point.
                                if (latitude < xinters) {
                                    nCross++;
                                }
                            }
                        }
                    }
                } else {
                    // The ray passes through vertex p2: if both neighbours p1 and p3 lie on the
                    // same side in longitude, the ray only touches there and counts 2, leaving the
                    // parity unchanged; otherwise it counts 1.
                    if (longitude == p2.lonE6) {
                        if (latitude <= p2.latE6) {
                            LatLngE6 p3 = latLngE6List.get((m + 1) % pointCount);

                            if (longitude < Math.min(p1.lonE6, p3.lonE6) || longitude > Math.max(p1.lonE6, p3.lonE6)) {
                                nCross += 2;
                            } else {
                                nCross++;
                            }
                        }
                    }
                }
            }
            p1 = p2;
        }

        if (nCross % 2 == 0)
            return false; // 偶数在多边形外
        else
            return true; // 奇数在多边形内

    }


    public static boolean hasPolygonPointInRect(LatLngE6 latLngTLE6, LatLngE6 latLngTRE6, LatLngE6 latLngRBE6, LatLngE6 latLngLBE6, List<LatLngE6> latLngList) {
        // The bounds are taken from the corners as given, so the box test does not depend on which
        // corner holds the larger value.
        long maxLat = Math.max(latLngTLE6.latE6, latLngLBE6.latE6);
        long maxLon = Math.max(latLngTLE6.lonE6, latLngTRE6.lonE6);
        long minLat = Math.min(latLngTLE6.latE6, latLngLBE6.latE6);
        long minLon = Math.min(latLngTLE6.lonE6, latLngTRE6.lonE6);

        for (int j = 0; j < latLngList.size(); j++) {
            LatLngE6 polygonPt = latLngList.get(j);
            // 是否有点直接包含在切片坐标内
            if ((polygonPt.latE6 >= minLat && polygonPt.latE6 <= maxLat) && (polygonPt.lonE6 >= minLon && polygonPt.lonE6 <= maxLon)) {
                return true;
            }
            // 多边形的顶点是否夹在切片的两组对边之间
            long intersect1 = Long.signum(crossProduct(polygonPt, latLngTLE6, latLngTRE6)) * Long.signum(crossProduct(polygonPt, latLngLBE6, latLngRBE6));
            if (intersect1 <= 0) {
                long intersect2 = Long.signum(crossProduct(polygonPt, latLngLBE6, latLngTLE6)) * Long.signum(crossProduct(polygonPt, latLngRBE6, latLngTRE6));
                if (intersect2 <= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns (P - B) x (A - B) with latitude as the first axis, where P is latLng: its sign tells
     * which side of line B-A the point lies on, and zero means collinear; e.g. P (lat 1, lon 0), A
     * (lat 0, lon 1), B (0, 0) gives 1. For coordinates within ±180 degrees, each product stays
     * below about 1.3e17, inside long range.
     */
    public static long crossProduct(LatLngE6 latLng, LatLngE6 A, LatLngE6 B) {
        return (latLng.latE6 - B.latE6) * (A.lonE6 - B.lonE6) - (A.latE6 - B.latE6) * (latLng.lonE6 - B.lonE6);
    }

    /**
     * Bounding-box rejection comes first, then each segment must straddle the other's line.
     * Touching or collinear overlap counts as intersecting, since only a negative product rejects.
     */
    public static boolean isLineIntersect(LatLngE6 p1, LatLngE6 p2, LatLngE6 q1, LatLngE6 q2) {
        if (Math.max(p1.latE6, p2.latE6) < Math.min(q1.latE6, q2.latE6)) {
            return false;
        }
        if (Math.max(p1.lonE6, p2.lonE6) < Math.min(q1.lonE6, q2.lonE6)) {
            return false;
        }
        if (Math.max(q1.latE6, q2.latE6) < Math.min(p1.latE6, p2.latE6)) {
            return false;
        }
        if (Math.max(q1.lonE6, q2.lonE6) < Math.min(p1.lonE6, p2.lonE6)) {
            return false;
        }
        // The second factor has its arguments swapped, which flips its sign, so the product is
        // negative only when q1 and q2 lie strictly on the same side of line p1-p2.
        if (Long.signum(crossProduct(q1, p2, p1)) * Long.signum(crossProduct(p2, q2, p1)) < 0)
            return false;
        // The same test with the roles swapped: it rejects when p1 and p2 lie strictly on the same
        // side of line q1-q2.
        if (Long.signum(crossProduct(p1, q2, q1)) * Long.signum(crossProduct(q2, p2, q1)) < 0)
            return false;
        return true;
    }
}
