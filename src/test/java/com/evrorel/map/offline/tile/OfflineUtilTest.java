/*
 * Checks which tiles an area task needs at each zoom, the point-in-polygon and segment-crossing
 * helpers behind that choice, and how OfflineTask parses its zoom list, stored polygon and
 * progress.
 */
package com.evrorel.map.offline.tile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.model.LatLng;
import com.evrorel.map.model.CoordinateCorrectType;
import com.evrorel.map.model.LatLngE6;
import com.evrorel.map.model.MapTile;
import com.evrorel.map.offline.tile.db.OfflineTask;
import com.evrorel.map.offline.tile.db.OfflineTaskTile;
import com.evrorel.util.ContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Which tiles an area task needs, and how a task keeps its area and zooms. */
@RunWith(RobolectricTestRunner.class)
public class OfflineUtilTest {

    @Test
    public void areaTilesFollowThePolygonNotItsBoundingBox() {
        // Three corners of a 0.10° by 0.15° box; the south-east corner is left out, making a
        // triangle.
        LatLng sw = new LatLng(30.20, 120.10, false), nw = new LatLng(30.30, 120.10, false), ne = new LatLng(30.30, 120.25, false);
        List<OfflineTaskTile> tiles = OfflineUtil.getExpectedOfflineTiles(Arrays.asList(12, 13), 256, CoordinateCorrectType.gps, Arrays.asList(sw, nw, ne));
        Set<MapTile> got = new HashSet<>();
        for (OfflineTaskTile tile : tiles) got.add(tile.getMapTile());
        // Equal sizes mean no tile is listed twice across the two zooms.
        assertEquals(tiles.size(), got.size());
        for (int zoom = 12; zoom <= 13; zoom++) {
            assertTrue(got.contains(OfflineUtil.getMapTileFromCoordinates(sw.latitude, sw.longitude, zoom)));
            assertTrue(got.contains(OfflineUtil.getMapTileFromCoordinates(nw.latitude, nw.longitude, zoom)));
            // The north-east vertex is moved 0.001° south and west, into the triangle.
            assertTrue(got.contains(OfflineUtil.getMapTileFromCoordinates(ne.latitude - 0.001, ne.longitude - 0.001, zoom)));
            // the south-east corner of the box lies off the triangle
            assertFalse(got.contains(OfflineUtil.getMapTileFromCoordinates(30.201, 120.249, zoom)));
        }
        assertEquals(new MapTile(1, 1, 1), OfflineUtil.getMapTileFromCoordinates(0, 0, 1));
        // An empty polygon gives no tiles.
        assertTrue(OfflineUtil.getExpectedOfflineTiles(Arrays.asList(12), 256, CoordinateCorrectType.gps, Arrays.<LatLng>asList()).isEmpty());
    }

    @Test
    public void pointsOnAVertexOrInsideCountAsInside() {
        // A square of side 10; each vertex below is rebuilt from its own fields and still counts
        // as inside.
        List<LatLngE6> square = Arrays.asList(new LatLngE6(0L, 0L), new LatLngE6(0L, 10L), new LatLngE6(10L, 10L), new LatLngE6(10L, 0L));
        for (LatLngE6 vertex : square) {
            assertTrue(OfflineUtil.isPtInPoly(new LatLngE6(vertex.lonE6, vertex.latE6), square));
        }
        assertTrue(OfflineUtil.isPtInPoly(new LatLngE6(5L, 5L), square));
        assertFalse(OfflineUtil.isPtInPoly(new LatLngE6(15L, 5L), square));
        // From x = -5 to x = 5 the segment crosses the edge from (0, 0) to (0, 10).
        assertTrue(OfflineUtil.isLineIntersect(new LatLngE6(-5L, 5L), new LatLngE6(5L, 5L), square.get(0), square.get(1)));
        // The segment from 11 to 15 lies wholly beyond the side at 10, so it does not cross it.
        assertFalse(OfflineUtil.isLineIntersect(new LatLngE6(11L, 5L), new LatLngE6(15L, 5L), square.get(2), square.get(3)));
    }

    @Test
    public void taskKeepsItsAreaAndZooms() {
        ContextHolder.init(RuntimeEnvironment.getApplication());
        // "10,x,11, 12" gives [10, 11]: the non-number and the entry with a leading space are both
        // dropped.
        OfflineTask task = new OfflineTask("t", "src", "10,x,11, 12", Arrays.asList(new LatLng(30.1, 120.2, false)));
        assertEquals(Arrays.asList(10, 11), task.getDownZooms());
        assertEquals(30.1, task.getPolygonPoints().get(0).latitude, 0);
        // A stored point can be a "PointD(lon, lat)" string with longitude first, or a JSON object
        // with named fields.
        task.polygonPoints = "[\"PointD(122.17, 30.88)\", {\"latitude\": 31.0, \"longitude\": 121.5}]";
        List<LatLng> points = task.getPolygonPoints();
        assertEquals(122.17, points.get(0).longitude, 0);
        assertEquals(30.88, points.get(0).latitude, 0);
        assertEquals(121.5, points.get(1).longitude, 0);
        // Malformed JSON gives an empty list, not an exception.
        task.polygonPoints = "[oops";
        assertTrue(task.getPolygonPoints().isEmpty());
        task.totalTileNum = 4;
        task.downloadedTileNum = 6;
        // 6 downloaded of 4 total reports 100, so progress is capped rather than 150.
        assertEquals(100f, task.getDownloadProgress(), 0);
    }
}
