/*
 * Robolectric tests for DrawPolygonOverlay and PolygonFill, with ContextHolder initialised before
 * each test. The overlay receives gcj points and returns them as gps through getGpsPoints, a live
 * list that later adds and deletes change in place. PolygonFill takes batches tagged with a
 * coordinate type and keeps every point in the type of its first batch. A batch in another type is
 * converted and appears only after the main looper runs.
 */
package com.evrorel.map.layer.polygon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;
import com.evrorel.map.model.CoordinateCorrectType;
import com.evrorel.map.model.PointD;
import com.evrorel.util.ContextHolder;
import com.evrorel.util.LocationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawPolygonOverlayTest {
    @Before
    public void setUp() {
        ContextHolder.init(RuntimeEnvironment.getApplication());
    }

    /** A drawn polygon keeps its points in gps, refuses a crossing edge, and can step back or start over. */
    @Test
    public void polygonIsDrawnPointByPoint() {
        DrawPolygonOverlay overlay = new DrawPolygonOverlay();
        // The drawing overlay sits at z index 80 and a fill at 40, so a polygon being drawn stays
        // above fills.
        assertEquals(80, overlay.getZIndex());
        // The first point is the gcj form of gps (30.20, 120.10), so converting it back must land
        // within 1e-5 degrees of those numbers.
        LatLng gcj = LocationUtil.gpsToGcj(new LatLng(30.20, 120.10, false));
        // In PointD, x carries the longitude and y the latitude.
        overlay.setPolygonPoint(Arrays.asList(point(gcj.longitude, gcj.latitude), point(120.20, 30.20), point(120.20, 30.30)), CoordinateCorrectType.gcj);
        // The list is kept as a reference; later steps change it through the overlay and are
        // checked on this same list.
        List<LatLng> points = overlay.getGpsPoints();
        assertEquals(3, points.size());
        assertEquals(30.20, points.get(0).latitude, 1e-5);
        assertEquals(120.10, points.get(0).longitude, 1e-5);

        // from the last point (30.30, 120.20) down across the first edge
        assertTrue(overlay.isIntersect(new LatLng(30.10, 120.15, false)));
        // Going from (30.30, 120.20) west to (30.30, 120.10) follows latitude 30.30 and crosses no
        // existing edge.
        assertFalse(overlay.isIntersect(new LatLng(30.30, 120.10, false)));
        LatLng third = points.get(2);
        overlay.addGpsPoint(new LatLng(30.30, 120.10, false));
        assertEquals(4, points.size());
        // For the second of four points, getPointIcon reports no overlapping icons.
        assertEquals(0, overlay.getPointIcon(1, 4, points.get(1)).iconOverlapCounts);

        overlay.deleteLast();
        assertEquals(3, points.size());
        // deleteLast removes only the added fourth point; the third stays the same object.
        assertEquals(third, points.get(2));
        overlay.clear();
        assertTrue(overlay.getGpsPoints().isEmpty());
        // With no points there is no edge to cross.
        assertFalse(overlay.isIntersect(new LatLng(30.10, 120.15, false)));
    }

    @Test
    public void fillKeepsPointsInTheTypeOfItsFirstBatch() {
        PolygonFill fill = new PolygonFill(0x40000000, Color.RED, 2);
        assertEquals(40, fill.getZIndex());
        List<LatLng> gcj = new ArrayList<>(Arrays.asList(new LatLng(30.2, 120.1, false), new LatLng(30.3, 120.1, false)));
        fill.add(gcj, CoordinateCorrectType.gcj);
        // A null batch and a null type are both ignored, so the two gcj points are all that
        // remain.
        fill.add(null, CoordinateCorrectType.gcj);
        fill.add(gcj, null);
        assertEquals(2, fill.mPoints.size());

        LatLng gps = new LatLng(30.3, 120.2, false);
        // A gps batch added to a fill whose first batch was gcj.
        fill.add(Arrays.asList(gps), CoordinateCorrectType.gps);
        long end = System.currentTimeMillis() + 5000;
        // The converted point lands later, so the main looper is idled for up to 5 s until a third
        // point appears.
        while (fill.mPoints.size() < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(CoordinateCorrectType.gcj, fill.mPointsCorrectType);
        // The stored third point is gpsToGcj of the gps input.
        assertEquals(LocationUtil.gpsToGcj(gps).longitude, fill.mPoints.get(2).longitude, 1e-9);

        // fewer than two points take the shape off, but are kept
        fill.setPoints(Arrays.asList(gps), CoordinateCorrectType.gps);
        // polygonOptions is left with no points.
        assertTrue(fill.polygonOptions.getPoints().isEmpty());
        assertEquals(1, fill.mPoints.size());
    }

    /**
     * Builds a PointD from longitude x and latitude y.
     */
    private static PointD point(double x, double y) {
        PointD p = new PointD();
        p.x = x;
        p.y = y;
        return p;
    }
}
