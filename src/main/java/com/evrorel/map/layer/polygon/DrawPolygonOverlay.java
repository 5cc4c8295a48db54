/*
 * Lets the user draw a polygon by tapping the map. Each single tap is converted to GPS coordinates
 * and appended as a vertex, unless the segment from the current last vertex to the tap would cross
 * an earlier edge. After every change the parent layer redraws the fill, the outline, the closing
 * dotted line and the vertex markers. It asks getPointIcon for each marker, which colours the
 * first, last and middle vertices differently. Tap interception follows touchAble and whether the
 * layer is on a map, and setPolygonPoint converts a list of x/y points to GPS and appends them in
 * one go.
 */
package com.evrorel.map.layer.polygon;

import android.graphics.Color;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.evrorel.map.model.CoordinateCorrectType;
import com.evrorel.map.model.LatLngE6;
import com.evrorel.map.model.MarkerIconInfo;
import com.evrorel.map.model.PointD;
import com.evrorel.map.model.interfaces.MapInterceptSingleTapListener;
import com.evrorel.map.util.DotDrawable;
import com.evrorel.map.util.Utils;
import com.evrorel.map.view.BaseMapView;
import com.evrorel.util.ActivityLifecycleListener;
import com.evrorel.util.BitmapUtil;
import com.evrorel.util.LocationUtil;
import com.evrorel.util.PxUtil;

import java.util.ArrayList;
import java.util.List;

public class DrawPolygonOverlay extends PolygonFillWithDot {
    public DrawPolygonOverlay() {
        // Semi-transparent black fill and opaque red outline; the z-index is only stored here,
        // since no sub-layer exists yet, and later puts the fill at 80, lines at 81 and markers at
        // 82.
        super(0x40000000,
                0xFFFF0000);
        setZIndex(80);
    }

    @Override
    public void addToMap(BaseMapView map) {
        super.addToMap(map);
        // addInterceptListener does nothing while mapView is null, so it runs after
        // super.addToMap.
        addInterceptListener();
    }

    @Override
    public MarkerIconInfo getPointIcon(int index, int pointCount, LatLng point) {
        int radius = (int) PxUtil.dip2px(6);
        int color;
        // With one point, index 0 is also pointCount - 1, but it takes the first-point colour
        // because that branch is tested first; with two points, index 0 is first and index 1 is
        // last.
        if(index == 0) {
            color = 0xFF2A691A;
        } else if(index == pointCount - 1) {
            color = 0xFFC70F0D;
        } else {
            color = 0xFF1169CA;
        }
        // The icon is an outer dot with a white inner dot at 70% of the radius, truncated to int.
        return new MarkerIconInfo(BitmapUtil.getFromDrawable(new DotDrawable(radius * 2,
                new DotDrawable.RadiusAndColor(radius, color),
                new DotDrawable.RadiusAndColor((int) (radius * 0.7), Color.WHITE))), 0);
    }

    // Checks whether the segment from the last point to the new point crosses an earlier edge
    public boolean isIntersect(LatLng point) {
        // With fewer than three stored points there is no edge that isn't adjacent to the new
        // segment, so any tap is accepted; with points A, B, C, the segment C to P is tested only
        // against A to B.
        if(gpsPoints != null && gpsPoints.size() >= 3) {
            // The loop stops before the edge from size-2 to size-1, because that edge shares its
            // end point with the new segment.
            for(int i = 0; i < gpsPoints.size() - 2; i++) {
                // All four endpoints are built as (longitude, latitude) in the same order, so the
                // test compares like with like.
                boolean intersects = Utils.isLineIntersect(new LatLngE6(point.longitude, point.latitude),
                        new LatLngE6(gpsPoints.get(gpsPoints.size() - 1).longitude, gpsPoints.get(gpsPoints.size() - 1).latitude),
                        new LatLngE6(gpsPoints.get(i).longitude, gpsPoints.get(i).latitude),
                        new LatLngE6(gpsPoints.get(i + 1).longitude, gpsPoints.get(i + 1).latitude));
                if(intersects) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Read on every tap by the listener, so clearing it stops additions even before the listener
     * is unregistered.
     */
    public boolean touchAble = true;

    public boolean isTouchAble() {
        return touchAble;
    }

    @Override
    public void removeFromMap() {
        // Detached first because removeInterceptListener needs mapView, which the parent's
        // removeFromMap sets to null.
        removeInterceptListener();
        super.removeFromMap();
    }

    public void setPolygonPoint(List<PointD> polygonPoint, CoordinateCorrectType type) {
        List<LatLng> points = new ArrayList<>(polygonPoint.size());
        for(PointD point : polygonPoint) {
            // PointD.y is used as latitude and x as longitude, and each point is converted from
            // the given type to GPS, the type the parent passes when drawing.
            points.add(LocationUtil.correctLocation(new LatLng(point.y, point.x, false), type, CoordinateCorrectType.gps));
        }
        addGpsPoints(points);
    }

    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
        if(!touchAble) {
            removeInterceptListener();
        } else if(mLine != null) {
            addInterceptListener();
        }
    }
    private void addInterceptListener() {
        if(mapView != null && touchAble) {
            mapView.getMapView().setInterceptSingleTap(true);
            mapView.getMapView().addInterceptSingleTapListener(singleTapListener);
        }
    }
    private void removeInterceptListener() {
        if(mapView != null) {
            mapView.getMapView().setInterceptSingleTap(false);
            mapView.getMapView().removeInterceptSingleTapListener(singleTapListener);
        }
    }
    public MapInterceptSingleTapListener singleTapListener = new MapInterceptSingleTapListener() {
        @Override
        public void onSingleTap(LatLng latLng) {
            if(touchAble && mapView != null) {
                // The tap is converted to GPS from the type the map reports for that position,
                // given the map's own type as the second argument, so stored vertices stay in GPS.
                latLng = LocationUtil.correctLocation(latLng, mapView.getCoordinateCorrectType(latLng, mapView.getCoordinateCorrectType(null, null)), CoordinateCorrectType.gps);
                if(isIntersect(latLng)) {
                    // A crossing segment is rejected with a long toast on the top activity, and
                    // the point is not added.
                    Toast.makeText(ActivityLifecycleListener.getTopActivity(), "\u4e0d\u53ef\u7ed8\u5236\u76f8\u4ea4\u7684\u7ebf\u6bb5\uff0c\u8bf7\u91cd\u65b0\u7ed8\u5236", Toast.LENGTH_LONG).show();
                    return;
                }
                addGpsPoint(latLng);
            }
        }
    };
}
