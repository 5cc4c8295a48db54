/*
 * Abstract FrameLayout that inflates a shared layout holding the map widget and a floating
 * overlay, and declares the map operations subclasses must supply. The constructor inflates
 * base_mapview into itself and caches the map, floating container, title, content and below-title
 * views, so those fields are set before any other call. Floating title lines are stored per token
 * in floatTexts and re-joined on each update, so several callers can show lines at once without
 * overwriting each other. Camera, zoom, projection, listeners, lifecycle forwarding and overlay
 * creation are left abstract, using types from the AMap SDK.
 */
package com.evrorel.map.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Arc;
import com.amap.api.maps.model.ArcOptions;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.NavigateArrow;
import com.amap.api.maps.model.NavigateArrowOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.evrorel.R;
import com.evrorel.map.model.GeoSpan;
import com.evrorel.map.model.TileAttribute;
import com.evrorel.map.model.interfaces.CorrectTypeListener;
import com.evrorel.map.model.interfaces.IPosition;
import com.evrorel.map.model.interfaces.MapDoubleTapListener;
import com.evrorel.map.model.interfaces.MapLongClickListener;
import com.evrorel.map.model.interfaces.MapRotateListener;
import com.evrorel.map.model.interfaces.MapScrollListener;
import com.evrorel.map.model.interfaces.MapSingleTapListener;
import com.evrorel.map.model.interfaces.MapTiltListener;
import com.evrorel.map.model.interfaces.MapZoomListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class IMapView extends FrameLayout {
    /**
     * Map widget taken from the inflated layout; its class adds single-tap interception on top of
     * the SDK texture map view.
     */
    public MyMapView mapView;
    public View lyFloat;
    public TextView tvFloatTitle;
    public RelativeLayout lyFloatContent;
    public LinearLayout lyBelowTitleView;
    /**
     * One title line per caller-chosen token: a later put with the same token replaces that
     * caller's line, and an empty or null value hides it while the key stays.
     */
    public final HashMap<String, String> floatTexts = new HashMap<>();

    public IMapView(Context context) {
        this(context, null);
    }

    public IMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs in the constructor chain, so the view fields are filled before a subclass
        // constructor body runs; the one-argument constructor also reaches it through
        // this(context, null).
        initViews();
    }

    private void initViews(){
        // attachToRoot true adds the inflated children directly under this FrameLayout, which is
        // why findViewById on this works right afterwards.
        LayoutInflater.from(getContext()).inflate(R.layout.base_mapview, this,true);
        mapView = findViewById(R.id.map);
        lyFloat = findViewById(R.id.lyFloat);
        tvFloatTitle = findViewById(R.id.tvFloatTitle);
        lyFloatContent = findViewById(R.id.lyFloatContent);
        lyBelowTitleView = findViewById(R.id.lyBelowTitleView);
    }

    public LinearLayout getBelowTitleView(){
        return lyBelowTitleView;
    }

    public RelativeLayout getFloatContent() {
        return lyFloatContent;
    }

    /**
     * Stores msg under token, then rebuilds the whole title from every token. Example: with gps
     * mapped to "Weak signal" and net mapped to "", the title reads "Weak signal" and is visible;
     * setting gps to "" next leaves no non-empty text, so the title goes GONE.
     */
    public void setFloatTitle(String token,String msg){
        floatTexts.put(token,msg);
        String text = getTexts();
        tvFloatTitle.setText(text);
        tvFloatTitle.setVisibility(TextUtils.isEmpty(text)?GONE:VISIBLE);
    }

    /**
     * 设置悬浮视图的顶部边距
     */
    public void setFloatViewPaddingTop(int paddingTop){
        // The unqualified LayoutParams resolves to FrameLayout.LayoutParams, so lyFloat must carry
        // that type or the cast throws ClassCastException; the value is applied as a top margin,
        // not as padding.
        FrameLayout.LayoutParams params = (LayoutParams) lyFloat.getLayoutParams();
        params.topMargin = paddingTop;
        // Handing the params back is what requests a new layout; changing the field alone would
        // not move the view.
        lyFloat.setLayoutParams(params);
    }

    /**
     * Joins non-empty values with newlines and adds the separator only once something has been
     * appended, so skipped entries leave no blank lines. HashMap iteration order is unspecified,
     * so line order need not match the order in which tokens were added.
     */
    private String getTexts(){
        Set<Map.Entry<String, String>> entries = floatTexts.entrySet();
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : entries) {
            String text = entry.getValue();
            if (!TextUtils.isEmpty(text)){
                text = (builder.length()>0?"\n":"")+text;
                builder.append(text);
            }
        }
        return builder.toString();
    }

    public abstract boolean isPaused();

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void getMapScreenShot(AMap.OnMapScreenShotListener listener);


    public abstract void setRotateDegree(float degree);
    public abstract float getRotateDegree();


    /**
     * Lifecycle calls declared for the host to forward; how each reaches the map is defined by the
     * subclass.
     */
    public abstract void onCreate(Bundle saveInstainceState);

    public abstract void zoomOut();
    public abstract void zoomIn();
    public abstract void onPause();
    public abstract void onResume();
    public abstract void onDestroy();

    public abstract void setTileAttribute(TileAttribute newTile);
    public abstract TileAttribute getTileAttribute();
    public abstract float getMinZoomLevel();
    public abstract float getMaxZoomLevel();

    public abstract void setMapStatusLimits(LatLngBounds bounds);
    /**
     * Variant of zoomOut that animates the camera when isAnimate is set.
     */
    public abstract void zoomOut(boolean isAnimate);
    public abstract void zoomIn(boolean isAnimate);

    public abstract void setPointToCenter(int x,int y);

    public abstract float getZoomLevel();
    public abstract void resetMinMaxZoomPreference();
    public abstract LatLng getCenterGpsPoint();
    public abstract float getTilt();
    public abstract void setTilt(float tilt);

    public abstract float getScalePerPixel();

    public abstract void setMinMaxZoomLevel(float min, float max);
    /**
     * A pair of conversions between LatLng and screen positions; the first returns integer pixels,
     * while the second accepts float pixel coordinates.
     */
    public abstract Point latLngToScreen(LatLng latLng);
    public abstract LatLng screenToLatLng(float x,float y);

    public abstract void moveToLatLng(LatLng latLng);
    public abstract void zoomTo(float zoomTo);

    public abstract void moveAndZoom(LatLng latLng, float zoomTo);

    /**
     * Three ways to give the area to fit: a GeoSpan, a list of points, or explicit extremes. The
     * last overload takes them as maxLat, minLat, maxLon, minLon, with max before min, so
     * arguments must be passed in that order.
     */
    public abstract void centerGpsPoints(GeoSpan span);
    public abstract void centerGpsPoints(List<LatLng> positions);
    public abstract void centerGpsPoints(double maxLat,double minLat,double maxLon,double minLon);

    /**
     * Generic over IPosition so callers can pass their own model lists without first mapping them
     * to LatLng.
     */
    public abstract <E extends IPosition> void centerGpsPositions(List<E> positions);

    /**
     * Returns SDK Marker objects, the same type that addMarker and addMarkers hand back.
     */
    public abstract List<Marker> getMapScreenMarkers();
    public abstract void addMapLoadedListener(AMap.OnMapLoadedListener listener);
    public abstract void removeMapLoadedListener(AMap.OnMapLoadedListener onMapLoadedListener);

    /**
     * Each add has a matching remove that takes a listener of the same type, so a caller keeps its
     * instance to detach it later.
     */
    public abstract void addRotateListener(MapRotateListener rotateListener);
    public abstract void removeRotateListener(MapRotateListener rotateListener);

    public abstract void addScrollListener(MapScrollListener scrollListener);
    public abstract void removeScrollListener(MapScrollListener scrollListener);

    public abstract void addSingleTapListener(MapSingleTapListener tapListener);
    public abstract void removeSingleTapListener(MapSingleTapListener tapListener);

    public abstract void addDoubleTapListener(MapDoubleTapListener doubleTapListener);
    public abstract void removeDoubleTapListener(MapDoubleTapListener doubleTapListener);

    public abstract void addZoomListener(MapZoomListener zoomListener);
    public abstract void removeZoomListener(MapZoomListener zoomListener);

    public abstract void addTiltListener(MapTiltListener tiltListener);
    public abstract void removeTiltListener(MapTiltListener tiltListener);

    public abstract void addLongClickListener(MapLongClickListener longClickListener);
    public abstract void removeLongClickListener(MapLongClickListener longClickListener);

    public abstract void addCorrectTypeListener(CorrectTypeListener correctTypeListener);
    public abstract void removeCorrectTypeListener(CorrectTypeListener correctTypeListener);

    /**
     * Overlay factories take the AMap SDK options object for each overlay kind and return the
     * created SDK overlay, so callers style and later remove overlays through SDK methods.
     */
    public abstract Marker addMarker(MarkerOptions options);

    /**
     * Batch form taking an ArrayList of options plus a moveToCenter flag, returning the created
     * markers as an ArrayList.
     */
    public abstract ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter);

    public abstract Text addText(TextOptions options);

    public abstract Polygon addPolygon(PolygonOptions polygonOptions);

    public abstract Circle addCircle(CircleOptions circleOptions);

    public abstract Arc addArc(ArcOptions arcOptions);

    public abstract GroundOverlay addGroundOverlay(GroundOverlayOptions groundOverlayOptions);

    public abstract Polyline addPolyline(PolylineOptions polylineOptions);

    public abstract TileOverlay addTileOverlay(TileOverlayOptions tileOverlayOptions);
    public abstract NavigateArrow addNavigateArrow(NavigateArrowOptions options);

}
