/*
 * Shows the user's position as a dot marker, a direction arrow and a translucent accuracy circle,
 * and turns the arrow with the phone's heading. setLocation stores a point and queues a task on
 * the map view that builds the markers through addToMap when needed, moves them, queues a
 * LocationAccuracyUpdater and calls updateMarkers. Orientation events, after
 * startOrientationTracking, and handler message 1 also lead to updateMarkers, which keeps a 100 ms
 * throttle in lastUpdateTime. PathAnimator walks setLocation through interpolated points, sleeping
 * between them.
 */
package app.map.track;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import app.map.sensor.OrientationSensor;
import com.zenlemex.xcapp.R;
import com.zenlemex.xcapp.common.evrorel.view.CustomMapView;
import com.evrorel.locate.LocateManager;
import com.evrorel.locate.model.EvrorelLocation;
import com.evrorel.map.layer.marker.BaseMarker;
import com.evrorel.map.model.CoordinateCorrectType;
import com.evrorel.map.model.MarkerIconInfo;
import com.evrorel.map.model.interfaces.MarkerClicker;
import com.evrorel.util.ActivityLifecycleListener;
import com.evrorel.util.LocationUtil;
import com.evrorel.util.PxUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 定位图标与手机方向指针
 */
public class LocationOverlay {
    /**
     * 方向传感器的监听器
     */
    public OrientationSensor.OrientationListener orientationListener = new OrientationSensor.OrientationListener() {
        // Throttle time for this listener alone: events within 100 ms of the last accepted one are
        // dropped before updateMarkers applies its own limit.
        long lastTime = 0;

        public void onOrientationChanged(float Orientation) {
            if (mapView != null && !mapView.isPaused()) {
                long time = System.currentTimeMillis();
                if (time - lastTime > 100) {
                    lastTime = time;
                    updateMarkers();
                }
            }
            // Once the overlay has lost its map view, the listener unregisters itself at the next
            // sensor event.
            if (mapView == null) {
                stopOrientationTracking();
            }
        }

    };
    /**
     * 定位图标尺寸
     */
    public final int iconSize = (int) PxUtil.dip2px(70);
    //小圆点marker
    public BaseMarker dotMarker;
    //指针marker
    public BaseMarker arrowMarker;
    /**
     * 精度圆圈
     */
    public Circle accuracyCircle;
    /**
     * 移动动画
     */
    public PathAnimator pathAnimator;
    /**
     * Latest point in GPS coordinates; it stays null until setLocation runs, and addToMap and
     * updateMarkers return early while it is null.
     */
    public LatLng location;
    /**
     * Set by addToMap even when null; setLocation, the orientation listener and PathAnimator all
     * check it before acting.
     */
    public CustomMapView mapView;
    public BaseMarker compassMarker;
    /**
     * Runs on the main thread; removing queued copies of message 1 first turns a burst of requests
     * into one redraw.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                handler.removeMessages(1);
                updateMarkers();
            }
        }
    };
    /**
     * Shared by every caller of updateMarkers, so sensor events, handler messages and pause tasks
     * all share one throttle.
     */
    public long lastUpdateTime = 0;

    public LocationOverlay() {
    }

    /**
     * 已有定位点时, 创建定位图标和精度圆圈
     */
    public void addToMap(CustomMapView mapView) {
        // The view is stored before the null check, so passing null detaches the overlay from
        // later setLocation and sensor calls.
        this.mapView = mapView;
        if (mapView == null) {
            return;
        }
        final LatLng location = this.location;
        if (location == null) {
            return;
        }
        // Each marker is created once and starts hidden; updateMarkers decides which one is shown.
        if (arrowMarker == null) {
            arrowMarker = new BaseMarker(location,
                    new MarkerIconInfo(R.mipmap.ic_location_arrow, iconSize / 2, 0),
                    "", "", 58, 0.5f, 0.5f) {
                @Override
                public MarkerClicker getMarkerClicker() {
                    // An empty click handler, so taps on the arrow are swallowed.
                    return new MarkerClicker() {
                        @Override
                        public void onClick(Marker marker) {
                        }
                    };
                }
            };
            arrowMarker.setVisible(false);
            arrowMarker.addToMap(mapView);
        }

        if (dotMarker == null) {
            dotMarker = new BaseMarker(location,
                    new MarkerIconInfo(R.mipmap.ic_location_point, iconSize / 2, 0),
                    "", "", 58, 0.5f, 0.5f) {
                @Override
                public MarkerClicker getMarkerClicker() {
                    // The dot swallows taps the same way as the arrow.
                    return new MarkerClicker() {
                        @Override
                        public void onClick(Marker marker) {
                        }
                    };
                }
            };
            dotMarker.setVisible(false);
            dotMarker.addToMap(mapView);
        }
        if (accuracyCircle == null) {
            CircleOptions co = new CircleOptions();
            EvrorelLocation currentLocation = LocateManager.getInstance().getCurrentLocation();
            // Same threshold as LocationAccuracyUpdater: an accuracy of 10 or less gives a zero
            // radius.
            double accuracy = currentLocation != null && currentLocation.accuracy > 10 ? currentLocation.accuracy : 0;
            co.radius(accuracy);
            co.fillColor(Color.parseColor("#2608b6ff"));
            // Fill only, with no outline, at the same z-index 58 given to the markers.
            co.strokeWidth(0);
            co.center(LocationUtil.correctLocation(location, CoordinateCorrectType.gps,
                    mapView.getCoordinateCorrectType(location, CoordinateCorrectType.gps)));
            co.visible(true);
            co.zIndex(58);
            accuracyCircle = mapView.getAMap().addCircle(co);
        }
    }

    /**
     * Does nothing while the sensor is disabled; otherwise it draws once right away so the arrow
     * need not wait for the first event.
     */
    public void startOrientationTracking() {
        if (OrientationSensor.getInstance().enabled) {
            OrientationSensor.getInstance().register(orientationListener);
            updateMarkers();
        }
    }

    public void updateMarkers() {
        long time = System.currentTimeMillis();
        // The markers exist only once the queued pause task of setLocation has run addToMap.
        if (mapView == null || mapView.isPaused() || location == null || dotMarker == null || arrowMarker == null) {
            return;
        }
        // For example, calls at 0, 60 and 120 ms redraw at 0 and 120 only, because lastUpdateTime
        // moves only on a redraw.
        if (time - lastUpdateTime < 100) {
            return;
        }
        LocateManager.getInstance().getCurrentLocation();
        lastUpdateTime = time;

        float mapRotate;
        // Phone heading in degrees, taken from the shared sensor.
        float rotate = OrientationSensor.getInstance().azimuth;
        {
            Activity topActivity = ActivityLifecycleListener.getTopActivity();
            if (topActivity != null) {
                // The screen rotation is added in degrees, which keeps the azimuth correct in
                // landscape.
                int barAngle = topActivity.getWindowManager().getDefaultDisplay().getRotation();
                // getRotation returns a Surface constant, not an angle, so each constant is mapped
                // to its degrees.
                if (barAngle == Surface.ROTATION_90) {
                    barAngle = 90;
                } else if (barAngle == Surface.ROTATION_180) {
                    barAngle = 180;
                } else if (barAngle == Surface.ROTATION_270) {
                    barAngle = 270;
                } else {
                    barAngle = 0;
                }
                rotate += barAngle;
            }
        }
        // With azimuth 30 and a map rotate degree of 20, the arrow is set to 30 - 20 = 10.
        mapRotate = -mapView.getRotateDegree();
        if (compassMarker != null) {
            // The compass gets the negated heading with no map rotation applied.
            compassMarker.setRotate((int) -rotate);
        }
        // Each pass that gets this far hides the dot and shows the arrow.
        dotMarker.setVisible(false);
        arrowMarker.setVisible(true);
        arrowMarker.setRotate((int) (rotate + mapRotate));
    }

    public final void setLocation(final LatLng _location) {
        if (mapView == null) {
            return;
        }
        // The first fix is always accepted, but later fixes that arrive while the map is paused
        // are dropped.
        if (location != null && mapView.isPaused()) {
            return;
        }
        // The field changes now, but the markers only move when the queued task runs.
        this.location = _location;
        mapView.addToPauseTasks(new Runnable() {
            @Override
            public void run() {
                // Read again when the task runs, since addToMap(null) may have detached the
                // overlay after this task was queued.
                CustomMapView mapView = LocationOverlay.this.mapView;
                if (mapView == null) {
                    return;
                }
                addToMap(mapView);
                // Uses the point captured for this task, not the field, so each queued task moves
                // the markers to its own fix.
                final LatLng location = _location;
                if (compassMarker != null) {
                    compassMarker.setGpsPoint(location);
                }
                if (arrowMarker != null) {
                    arrowMarker.setGpsPoint(location);
                }
                if (dotMarker != null) {
                    dotMarker.setGpsPoint(location);
                }
                CustomMapView currentMapView = LocationOverlay.this.mapView;
                if (currentMapView != null) {
                    // The circle update is queued as one more pause task instead of running
                    // inline.
                    currentMapView.addToPauseTasks(new LocationAccuracyUpdater(LocationOverlay.this));
                }
                updateMarkers();
            }
        });
    }

    /**
     * Splits start to end into 5 points, or 10 when steps exceeds 500, and passes one to
     * setLocation every 1000 / num ms, so a move takes about one second.
     */
    public class PathAnimator implements Runnable {
        public final LatLng start;
        public final LatLng end;
        public final int steps;
        /**
         * Filled by run and drained from the front.
         */
        public final List<LatLng> pendingPoints = new LinkedList<LatLng>();
        public volatile boolean running = false;

        public PathAnimator(LatLng start, LatLng end, int steps, String log) {
            this.start = start;
            this.end = end;
            this.steps = steps;
        }

        @Override
        public void run() {
            double latDiff = end.latitude - start.latitude;
            double lngDiff = end.longitude - start.longitude;
            int num = steps > 500 ? 10 : 5;
            latDiff /= num;
            lngDiff /= num;
            // The points run i = 1..num, so start is skipped and the last point equals end.
            for (int i = 1; i <= num; i++) {
                pendingPoints.add(new LatLng(start.latitude + i * latDiff, start.longitude + i * lngDiff, false));
            }
            long msInterval = 1000 / num;
            // Stops early once the overlay loses its map view or running becomes true, leaving any
            // remaining points in the list.
            while (mapView != null && !running && !pendingPoints.isEmpty()) {
                setLocation(pendingPoints.remove(0));
                try {
                    Thread.sleep(msInterval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void stopOrientationTracking() {
        // Unregisters only when the sensor is enabled, the same check startOrientationTracking
        // makes.
        if (OrientationSensor.getInstance().enabled) {
            OrientationSensor.getInstance().unregister(orientationListener);
        }
    }
}
