/*
 * Checks where a segment's arrow sits and which way it points for east, north and south segments,
 * and how a Line converts points given in different datums.
 */
package com.evrorel.map.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.amap.api.maps.model.LatLng;
import com.evrorel.map.layer.line.Line;
import com.evrorel.map.model.CoordinateCorrectType;
import com.evrorel.util.ContextHolder;
import com.evrorel.util.LocationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** An arrow sits at a segment's projected middle and points along it; a line keeps its points' datum. */
@RunWith(RobolectricTestRunner.class)
public class LineArrowTest {
    @Test
    public void arrowsSitMidSegmentPointingAlongIt() {
        LineArrow arrows = new LineArrow(null, Color.RED, 4);
        LineArrow.ArrowInfo east = arrows.new ArrowInfo(new LatLng(30, 120, false), new LatLng(30, 121, false), CoordinateCorrectType.gps);
        // The angle is kept as a whole number, so 89.75° reads as 89.
        assertEquals(89, east.angle); // the great-circle bearing at 30°N is 89.75°
        // Along a parallel the middle is simply the mean longitude, 120.5.
        assertEquals(120.5, east.latlng.longitude, 1e-4);
        assertEquals(30, east.latlng.latitude, 1e-4);
        LineArrow.ArrowInfo north = arrows.new ArrowInfo(new LatLng(30, 120, false), new LatLng(31, 120, false), CoordinateCorrectType.gps);
        assertEquals(0, north.angle);
        assertEquals(30.50129, north.latlng.latitude, 1e-4); // the Mercator middle lies north of 30.5
        // A gcj segment also keeps its middle converted to GPS, which lies west of the GCJ-02
        // middle here.
        LineArrow.ArrowInfo back = arrows.new ArrowInfo(new LatLng(31, 121, false), new LatLng(30, 121, false), CoordinateCorrectType.gcj);
        assertEquals(180, back.angle);
        assertEquals(LocationUtil.correctLocation(back.latlng, CoordinateCorrectType.gcj, CoordinateCorrectType.gps).longitude, back.gpsLatlng.longitude, 0);
        assertTrue(back.gpsLatlng.longitude < back.latlng.longitude);
        assertEquals(18, east.getRotateBitmap(Color.RED, 4, false).getWidth());
    }

    @Test
    public void lineKeepsTheDatumOfItsFirstPoints() {
        ContextHolder.init(RuntimeEnvironment.getApplication());
        Line line = new Line(Color.RED, 4);
        // A new line starts at z-index 40.
        assertEquals(40, line.getZIndex());
        LatLng gps = new LatLng(30.2, 120.1, false);
        // The line takes its datum from the first points added, here GCJ-02.
        line.add(Arrays.asList(LocationUtil.gpsToGcj(gps), LocationUtil.gpsToGcj(new LatLng(30.3, 120.2, false))), CoordinateCorrectType.gcj);
        line.add(Arrays.asList(LocationUtil.gpsToGcj(new LatLng(30.4, 120.3, false))), CoordinateCorrectType.gcj);
        line.add(Arrays.asList(new LatLng(30.5, 120.4, false)), CoordinateCorrectType.gps); // off any map
        // All four points are kept: two, then one, then the GPS one.
        assertEquals(4, line.getPointCount());
        List<LatLng> back = line.getGpsLinePoints();
        // getGpsLinePoints converts stored points back, so GCJ-02 input returns the GPS values
        // within 1e-5°.
        assertEquals(gps.latitude, back.get(0).latitude, 1e-5);
        assertEquals(120.3, back.get(2).longitude, 1e-5);
        assertEquals(120.4, back.get(3).longitude, 1e-5);
        line.setDotLine(true);
        // Turning on the dotted style sets arrowType to 0 and marks the options dotted.
        assertEquals(0, line.arrowType);
        assertTrue(line.options.isDottedLine());
        // Null points clear the line.
        line.setLinePoints(null, CoordinateCorrectType.gps);
        assertTrue(line.getGpsLinePoints().isEmpty());
    }
}
