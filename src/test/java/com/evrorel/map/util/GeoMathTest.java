/*
 * Checks the map maths against fixed values: Web Mercator tiles, pixels and metres, the region
 * where GCJ-02 applies, which datum a tile source uses, track correction, polygon areas, segment
 * crossings and GeoSpan bounds. Only the two city points are shared; each test builds its other
 * inputs itself.
 */
package com.evrorel.map.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.evrorel.map.model.CoordinateCorrectType;
import com.evrorel.map.model.GeoSpan;
import com.evrorel.map.model.LatLngE6;
import com.evrorel.map.model.PointD;
import com.evrorel.map.model.TileAttribute;
import com.evrorel.map.model.TileUrl;
import com.evrorel.util.LocationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GeoMathTest {
    private static final LatLng BEIJING = new LatLng(39.9042, 116.4074, false);
    private static final LatLng TOKYO = new LatLng(35.6762, 139.6503, false);

    /** Web-Mercator tiles and metres, datum regions and corrections against known values. */
    @Test
    public void mercatorTilesBoundariesAndCorrections() {
        // At zoom 10 there are 1024 tiles across: x = (116.4074 + 180) / 360 × 1024 ≈ 843.1, and
        // the Mercator y fraction for 39.9042° is about 0.379, × 1024 ≈ 388.
        Point tile = TileUtil.latLongToTileXY(256, BEIJING.latitude, BEIJING.longitude, 10);
        assertEquals(new Point(843, 388), tile);
        // Pixel (128, 128) is the centre of the single 256 px tile at zoom 0, which is latitude 0,
        // longitude 0.
        LatLng origin = TileUtil.pixelXYToLatLong(256, 128, 128, 0);
        assertEquals(0, origin.latitude, 1e-9);
        assertEquals(0, origin.longitude, 1e-9);
        // Tile (0, 0) at zoom 1 is the north-west quarter: longitude -180 to 0, latitude 0 to
        // MaxLatitude.
        LatLngBounds nw = TileUtil.tileXYToLatLng(0, 0, 1);
        assertEquals(TileUtil.MaxLatitude, nw.northeast.latitude, 1e-3);
        assertEquals(-180, nw.southwest.longitude, 1e-6);
        assertEquals(0, nw.southwest.latitude, 1e-3);
        // At the equator and zoom 0 one pixel is 2π × 6378137 / 256 ≈ 156543.034 m.
        assertEquals(156543.034, TileUtil.groundResolution(256, 0, 0), 1e-3);

        // Longitude 180 projects to π × 6378137 ≈ 20037508.34 m, and MaxLatitude is the latitude
        // whose y matches it, so the world is square.
        PointD edge = MercatorUtil.lonLat2Mercator(new LatLng(TileUtil.MaxLatitude, 180, false));
        assertEquals(20037508.34, edge.x, 0.01);
        assertEquals(20037508.34, edge.y, 1);
        // The Utils projection agrees with MercatorUtil to 1e-6 m.
        assertEquals(edge.y, Utils.lonLat2Mercator(180, TileUtil.MaxLatitude)[1], 1e-6);
        LatLng back = MercatorUtil.mercator2lonLat(MercatorUtil.lonLat2Mercator(BEIJING));
        assertEquals(BEIJING.latitude, back.latitude, 1e-9);

        assertTrue(BoundaryUtil.isInGoogleGcjRegion(BEIJING.latitude, BEIJING.longitude, CoordinateCorrectType.gps));
        // Hong Kong and Tokyo lie outside the region, Beijing inside it.
        assertFalse(BoundaryUtil.isInGoogleGcjRegion(22.30, 114.17, CoordinateCorrectType.gps)); // Hong Kong
        assertFalse(BoundaryUtil.isInGoogleGcjRegion(TOKYO.latitude, TOKYO.longitude, CoordinateCorrectType.gps));
        LatLng gcj = LocationUtil.gpsToGcj(BEIJING);
        // A Beijing point already shifted to GCJ-02 still counts as inside when its datum is given
        // as gcj.
        assertTrue(BoundaryUtil.isInGoogleGcjRegion(gcj.latitude, gcj.longitude, CoordinateCorrectType.gcj));

        // a Google source is in GCJ-02 inside China only; another source keeps its datum everywhere
        TileAttribute google = new TileAttribute(9, "g", 1, 18, CoordinateCorrectType.gcj, new TileUrl("http://127.0.0.1/google/{z}/{x}/{y}"));
        TileAttribute plain = new TileAttribute(10, "p", 1, 18, CoordinateCorrectType.gcj, new TileUrl("http://127.0.0.1/{z}/{x}/{y}"));
        // The Google source gives gcj at Beijing and the passed gps at Tokyo, and gcj when there
        // is no point.
        assertEquals(CoordinateCorrectType.gcj, google.getCoordinateCorrectType(BEIJING, CoordinateCorrectType.gps));
        assertEquals(CoordinateCorrectType.gps, google.getCoordinateCorrectType(TOKYO, CoordinateCorrectType.gps));
        assertEquals(CoordinateCorrectType.gcj, google.getCoordinateCorrectType(null, null));
        // The other source answers gcj even at Tokyo.
        assertEquals(CoordinateCorrectType.gcj, plain.getCoordinateCorrectType(TOKYO, CoordinateCorrectType.gps));
        // Only Beijing is shifted: Tokyo, outside the region, keeps its longitude.
        List<LatLng> shown = CorrectLocationUtil.correctBeforeShow(Arrays.asList(BEIJING, TOKYO), CoordinateCorrectType.gps, CoordinateCorrectType.gcj, true);
        assertEquals(gcj.longitude, shown.get(0).longitude, 0);
        assertEquals(TOKYO.longitude, shown.get(1).longitude, 0);
    }

    @Test
    public void longTracksReuseTheShiftOfNearbyPoints() {
        // 150 points 0.001° apart going north, about 111 m each.
        List<LatLng> track = new ArrayList<>();
        for (int i = 0; i < 150; i++) {
            track.add(new LatLng(30.0 + i * 0.001, 120.0, false));
        }
        List<LatLng> gcj = CorrectLocationUtil.correct(track, CoordinateCorrectType.gps, CoordinateCorrectType.gcj);
        assertEquals(150, gcj.size());
        for (int i = 0; i < 150; i++) {
            // Each corrected point lies within 0.5 m of a point converted alone, so reusing a
            // nearby shift costs under half a metre.
            assertEquals(0, LocationUtil.getDistanceData(LocationUtil.gpsToGcj(track.get(i)), gcj.get(i)), 0.5);
        }
        // With equal datums the same list instance comes back.
        assertSame(track, CorrectLocationUtil.correct(track, CoordinateCorrectType.gps, CoordinateCorrectType.gps));
        // A null track gives an empty list.
        assertTrue(CorrectLocationUtil.correct(null, CoordinateCorrectType.gps, CoordinateCorrectType.gcj).isEmpty());
    }

    @Test
    public void areasAndCrossingsAreMeasuredOnTheRightPoints() {
        List<LatLng> bdSquare = new ArrayList<>();
        List<LatLng> gpsSquare = new ArrayList<>();
        // A square 0.01° on a side, kept in GPS and also converted to Baidu.
        for (double[] p : new double[][]{{30.20, 120.10}, {30.21, 120.10}, {30.21, 120.11}, {30.20, 120.11}}) {
            gpsSquare.add(new LatLng(p[0], p[1], false));
            bdSquare.add(LocationUtil.gpsToBaiPoint(new LatLng(p[0], p[1], false)));
        }
        // The Baidu points are converted back to GPS before the area is taken, so it matches the
        // GPS square within 1 m² and not the raw Baidu points.
        double area = Utils.ploygonArea(bdSquare, CoordinateCorrectType.baidu, CoordinateCorrectType.gps);
        assertEquals(Utils.planarPolygonAreaMeters(gpsSquare), area, 1);
        assertNotEquals(Utils.planarPolygonAreaMeters(bdSquare), area, 1);
        // 0.01° of latitude is about 1111 m and 0.01° of longitude at 30.2° about 962 m, within
        // 2%.
        assertEquals(1111 * 962, area, 0.02 * area);
        // Two points enclose no area.
        assertEquals(0, Utils.ploygonArea(gpsSquare.subList(0, 2), CoordinateCorrectType.gps, CoordinateCorrectType.gps), 0);
        // A square of side 1000000 units has area 1000000², so the E6 area is in squared units.
        assertEquals(1000000000000L, Utils.ploygon_area(Arrays.asList(new LatLngE6(0L, 0L), new LatLngE6(0L, 1000000L),
                new LatLngE6(1000000L, 1000000L), new LatLngE6(1000000L, 0L))));

        LatLngE6 a = new LatLngE6(120.10, 30.20), b = new LatLngE6(120.20, 30.30);
        // The two diagonals of a box cross.
        assertTrue(Utils.isLineIntersect(a, b, new LatLngE6(120.10, 30.30), new LatLngE6(120.20, 30.20)));
        // Segments that share the end point b count as crossing.
        assertTrue(Utils.isLineIntersect(a, b, b, new LatLngE6(120.30, 30.20)));
        // This segment stays below and east of a–b, so they do not cross.
        assertFalse(Utils.isLineIntersect(a, b, new LatLngE6(120.15, 30.10), new LatLngE6(120.30, 30.20)));

        GeoSpan span = new GeoSpan(gpsSquare);
        assertTrue(span.contains(120.10, 30.20));
        // The south-west corner counts as inside while a point on the east edge does not.
        assertFalse(span.contains(120.11, 30.205));
        assertEquals(new LatLng(30.205, 120.105, false).latitude, span.getCenterLatLng().latitude, 1e-9);
    }
}
