/*
 * Shows one point on an AMap map as a marker whose bitmap combines an optional icon with up to two
 * text lines, plus an optional circle centred on it. The point is kept in GPS coordinates and
 * converted to the map's coordinate type whenever the marker is placed or that type changes.
 * Setters always record their value in the shared options, and they also change the live marker
 * when one exists. checkAndAdd creates the marker only after the map is loaded, a point is set and
 * there is an icon or text. removeFromMap undoes what checkAndAdd registered, and marker
 * animations can run once or in a loop.
 */
package com.evrorel.map.layer.marker;

import android.text.TextUtils;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.animation.Animation;
import com.evrorel.map.MapConfiger;
import com.evrorel.map.model.CoordinateCorrectType;
import com.evrorel.map.model.MarkerIconInfo;
import com.evrorel.map.model.MyCircleOptions;
import com.evrorel.map.model.interfaces.CorrectTypeListener;
import com.evrorel.map.model.interfaces.ILayer;
import com.evrorel.map.model.interfaces.IMarker;
import com.evrorel.map.model.interfaces.MarkerClicker;
import com.evrorel.map.view.BaseMapView;
import com.evrorel.map.view.MarkerBitmapBuilder;
import com.evrorel.util.LocationUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseMarker extends IMarker {

    public MarkerIconInfo iconInfo;
    public String primaryText, secondaryText;
    public boolean textVisible = true;

    public Circle circle;
    public MyCircleOptions circleOptions;
    public Object infoWindowObject;

    /**
     * Registered with the map view by checkAndAdd. When the map's coordinate type changes, it
     * recomputes the converted position and moves both the marker and its circle.
     */
    public CorrectTypeListener correctTypeListener = new CorrectTypeListener() {
        @Override
        public void correctTypeChanged(CoordinateCorrectType oldType, CoordinateCorrectType newType) {
            if (marker != null) {
                updatePosition();
                if (marker != null) {
                    marker.setPosition(options.getPosition());
                    if (circle != null)
                        circle.setCenter(options.getPosition());
                }
            }
        }
    };

    /**
     * Raw point in GPS coordinates; options holds the converted point that is actually drawn.
     */
    public LatLng gpsPoint;

    public BaseMarker(LatLng position, MarkerIconInfo iconInfo, String text, String subtext) {
        this(position, iconInfo, text, subtext, MapConfiger.zIndexMarker);
    }

    public BaseMarker(LatLng position, MarkerIconInfo iconInfo, String text, String subtext, float anchorX, float anchorY) {
        this(position, iconInfo, text, subtext, MapConfiger.zIndexMarker, anchorX, anchorY);
    }

    public BaseMarker(LatLng position, MarkerIconInfo iconInfo, String text, String subtext, int zIndex) {
        // The default anchor (0.5, 1) puts the bottom-centre of the icon on the point.
        this(position, iconInfo, text, subtext, zIndex, 0.5f, 1);
    }

    public BaseMarker(LatLng position, MarkerIconInfo iconInfo, String text, String subtext, int zIndex, float anchorX, float anchorY) {
        // Flat, z-index and anchor are set before text and icon, so the anchor fields already hold
        // the right values when a bitmap is built.
        setFlat(false);
        setZIndex(zIndex);
        setAnchor(anchorX, anchorY);
        setTextVisible(true);
        text(text, subtext);
        icon(iconInfo);
        setGpsPoint(position);
        // Info windows start disabled; enableInfoWindow turns them on.
        options.infoWindowEnable(false);
    }

    @Override
    public LatLng getGpsPoint() {
        return gpsPoint;
    }

    public Marker getMarker() {
        return marker;
    }

    @Override
    public IMarker setGpsPoint(LatLng gpsPoint) {
        this.gpsPoint = gpsPoint;
        if (mapView != null) {
            updatePosition();
            if (marker != null) {
                marker.setPosition(options.getPosition());
                if (circle != null) {
                    circle.setCenter(options.getPosition());
                }
            } else {
                checkAndAdd();
            }
        }

        return this;
    }

    public IMarker setCircleOptions(MyCircleOptions options) {
        circleOptions = options;
        return this;
    }

    @Override
    public IMarker setTextVisible(boolean textVisible) {
        this.textVisible = textVisible;
        refreshIcon();
        return this;
    }

    @Override
    public IMarker icon(MarkerIconInfo iconInfo) {
        this.iconInfo = iconInfo;
        if (marker != null) {
            refreshIcon();
        } else {
            checkAndAdd();
        }
        return this;
    }

    @Override
    public IMarker enableInfoWindow(Object infoWindowObject) {
        this.infoWindowObject = infoWindowObject;
        if (marker != null) {
            if (infoWindowObject != null) {
                marker.setInfoWindowEnable(true);
                marker.setObject(infoWindowObject);
            } else
                marker.setInfoWindowEnable(false);
        }
        return this;
    }

    @Override
    public void addToMap(BaseMapView mapView) {
        super.addToMap(mapView);

    }

    @Override
    public ILayer setVisible(boolean visible) {
        options.visible(visible);
        if (marker != null) {
            // The circle changes only when the marker's visibility actually changes, so both stay
            // in step.
            if (marker.isVisible() != visible) {
                marker.setVisible(visible);
                if (circle != null)
                    circle.setVisible(visible);
            }
        }
        return this;
    }

    @Override
    public IMarker setFlat(boolean flat) {
        options.setFlat(flat);
        if (marker != null) {
            marker.setFlat(flat);
        }
        return this;
    }

    @Override
    public IMarker setAnchor(float x, float y) {
        this.anchorX = x;
        this.anchorY = y;
        options.anchor(x, y);
        if (marker != null) {
            marker.setAnchor(x, y);
        }
        return this;
    }

    @Override
    public IMarker setRotate(int degrees) {
        options.rotateAngle(-degrees);
        if (marker != null) {
            marker.setRotateAngle(-degrees);
        }
        return this;
    }

    @Override
    public ILayer setZIndex(int zIndex) {
        options.zIndex(zIndex);
        if (marker != null) {
            marker.setZIndex(zIndex);
        }
        return this;
    }

    @Override
    public int getZIndex() {
        // The options store z-index as a float; the cast truncates any fraction.
        return (int) options.getZIndex();
    }

    public void setToTop() {
        if (marker != null)
            marker.setToTop();
    }

    private void refreshIcon() {
        // Does nothing before the marker exists, because checkAndAdd builds the first bitmap
        // itself. The anchor is recomputed because the new bitmap's size or text may move the icon
        // within it.
        if (marker != null) {
            MarkerBitmapBuilder.MarkerBitmap bitmap = buildBitmap();
            if (bitmap != null) {
                float[] anchors = computeAnchor(bitmap);
                options.anchor(anchors[0], anchors[1]);
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap.bitmap));
                marker.setAnchor(anchors[0], anchors[1]);
            }
        }
    }

    // Maps the icon-relative anchor onto the whole bitmap, which may also hold the text
    private float[] computeAnchor(MarkerBitmapBuilder.MarkerBitmap bitmap) {
        // Worked example: bitmap 100x80, icon rect left 30, 40x40, anchor (0.5, 1): x = (30 + 20)
        // / 100 = 0.5, y1 = (80 - 40) / 2 = 20, y = (20 + 40) / 80 = 0.75. The vertical part
        // assumes the icon is centred vertically in the bitmap. y1 uses integer division.
        float[] result = new float[]{0.5f, 1};
        if (bitmap != null) {
            if (options != null) {
                int width = bitmap.bitmap.getWidth();
                int height = bitmap.bitmap.getHeight();
                result[0] = (bitmap.iconRect.left + (bitmap.iconRect.width() * anchorX)) / width;
                int y1 = (height - bitmap.iconRect.height()) / 2;
                result[1] = (y1 + (bitmap.iconRect.height() * anchorY)) / height;
            }
        }
        return result;
    }

    private MarkerBitmapBuilder.MarkerBitmap buildBitmap() {
        // With no icon, the bitmap holds only text. When textVisible is false, empty strings are
        // passed in place of the texts.
        if (this.iconInfo == null)
            return new MarkerBitmapBuilder().text(textVisible ? primaryText : "", textVisible ? secondaryText : "").getBitmap();
        return new MarkerBitmapBuilder().icon(iconInfo.getIcon(), 0)
                .text(textVisible ? primaryText : "", textVisible ? secondaryText : "")
                .setIconOverlapCounts(iconInfo.iconOverlapCounts, iconInfo.overlapCountColor, iconInfo.overlapCountBgColor)
                .getBitmap();
    }

    private void updatePosition() {
        if (mapView != null && gpsPoint != null) {
            // The GPS type is passed as the fallback argument; the point is converted only when
            // the map reports a different type.
            CoordinateCorrectType mapMode = mapView.getCoordinateCorrectType(gpsPoint, CoordinateCorrectType.gps);
            if (CoordinateCorrectType.gps.ordinal() != mapMode.ordinal()) {
                LatLng p = LocationUtil.correctLocation(gpsPoint, CoordinateCorrectType.gps, mapMode);
                options.position(p);
            } else
                options.position(gpsPoint);
        } else
            options.position(gpsPoint);
    }

    @Override
    public void checkAndAdd() {
        // Every condition must hold, and the marker == null check makes repeated calls add the
        // marker only once.
        if (mapView != null && mapView.isMapLoaded() && gpsPoint != null && hasContent() && marker == null) {
            MarkerBitmapBuilder.MarkerBitmap bitmap = buildBitmap();
            if (bitmap != null) {
                updatePosition();
                options.icon(BitmapDescriptorFactory.fromBitmap(bitmap.bitmap));
                float[] anchors = computeAnchor(bitmap);
                options.anchor(anchors[0], anchors[1]);
                marker = mapView.addMarker(options);
                if (circleOptions != null) {
                    // The circle is centred on the converted position, not on the raw GPS point.
                    circle = mapView.addCircle(circleOptions.toCircleOptions(options.getPosition()));
                }
                // The icon is cleared from the options once the marker exists; later icon changes
                // go through refreshIcon directly to the marker.
                options.icon(null);
                if (infoWindowObject != null) {
                    marker.setInfoWindowEnable(true);
                    marker.setObject(infoWindowObject);
                } else
                    marker.setInfoWindowEnable(false);
                MarkerClicker clicker = getMarkerClicker();
                if (clicker != null)
                    mapView.bindClickListener(marker, clicker);
                // Registering here means coordinate-type changes are followed only while the
                // marker is on the map.
                mapView.addCorrectTypeListener(correctTypeListener);
            }
        }
    }

    public abstract MarkerClicker getMarkerClicker();

    @Override
    public IMarker text(String text, String subtext) {
        this.primaryText = text;
        this.secondaryText = subtext;
        refreshIcon();
        return this;
    }

    private boolean hasContent() {
        return iconInfo != null || !TextUtils.isEmpty(primaryText) || !TextUtils.isEmpty(secondaryText);
    }

    @Override
    public void removeFromMap() {
        // Animations stop first, so the loop listener cannot restart anything on a removed marker.
        stopAnimation();
        if (mapView != null) {
            mapView.removeCorrectTypeListener(correctTypeListener);
        }

        if (marker != null) {
            mapView.unBindClickListener(marker);
            marker.remove();
            marker = null;
        }

        if (circle != null) {
            circle.remove();
            circle = null;
        }

        mapView = null;
    }

    /**
     * Sequence for the looping animation; an empty list tells the end listener to stop.
     */
    public List<Animation> animations = new LinkedList<>();
    /**
     * Shared position in the loop. It is not reset between loops, so a new list resumes at the
     * stored index modulo its own size.
     */
    public AtomicInteger animationIndex = new AtomicInteger(0);
    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart() {

        }

        @Override
        public void onAnimationEnd() {
            if (mapView != null && marker != null && !animations.isEmpty()) {
                // The index increases and then wraps. With 3 animations, plays go 0, 1, 2, 0, … as
                // the index climbs to 3 and 3 % 3 = 0. The listener is set again for the next
                // round.
                marker.setAnimation(animations.get(animationIndex.addAndGet(1) % animations.size()));
                marker.startAnimation();
                marker.setAnimationListener(this);
            }
        }
    };

    public void startAnimation(Animation animation) {
        // Clearing the loop list and setting a null listener ensure that this single animation
        // does not chain into a loop.
        animations.clear();
        if (mapView != null && marker != null && animation != null) {
            marker.setAnimation(animation);
            marker.startAnimation();
            marker.setAnimationListener(null);
        }
    }

    public void startLoopAnimation(List<Animation> animations) {
        this.animations.clear();
        if (animations != null)
            this.animations.addAll(animations);
        if (mapView != null && marker != null && !this.animations.isEmpty()) {
            marker.setAnimation(this.animations.get(animationIndex.get() % this.animations.size()));
            marker.startAnimation();
            marker.setAnimationListener(animationListener);
        }
    }

    public void stopAnimation() {
        // With the list empty, a pending onAnimationEnd starts nothing more.
        animations.clear();
        if (marker != null) {
            marker.setAnimation(null);
            marker.setAnimationListener(null);
        }
    }

    /**
     * Defaults match the constructor's default anchor. computeAnchor reads these icon-relative
     * values, not the bitmap-wide anchor held in options.
     */
    public float anchorX = 0.5f;
    public float anchorY = 1;
}
