/*
 * Extends the AMap TextureMapView to report single taps to its own listener list while
 * interceptSingleTap is on. The check runs in onInterceptTouchEvent, which still returns the
 * superclass result, so touches are observed, not consumed. A DOWN/UP pair that moves less than
 * tapSlop on both axes counts as a tap and is delivered 500 ms later as a LatLng. It is not
 * delivered if a new touch began meanwhile or if the previous tap came within 500 ms. Registration
 * and delivery both synchronize on the listener list.
 */
package com.evrorel.map.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.evrorel.map.model.interfaces.MapInterceptSingleTapListener;
import com.evrorel.util.HandlerUtil;
import com.evrorel.util.PxUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyMapView extends TextureMapView{
    public final List<MapInterceptSingleTapListener> interceptSingleTapListeners = new LinkedList<>();
    public boolean interceptSingleTap = false;
    /**
     * Tolerance of 5dp in pixels; movement must stay strictly below it on both axes.
     */
    public int tapSlop = PxUtil.dip2pxInt(5);
    /**
     * Time of the last tap, whether delivered or not; a tap within 500 ms of it is not posted.
     */
    public long lastTapTime = 0;

    public float upY;
    public float upX;
    public float downX;
    public float downY;

    /**
     * Read by the delayed runnable to tell whether a newer touch began after the tap.
     */
    public long downTime = 0;

    public MyMapView(Context context) {
        super(context);
    }

    public MyMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyMapView(Context context, AMapOptions aMapOptions) {
        super(context, aMapOptions);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dispatchInterceptTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private boolean dispatchInterceptTouch(MotionEvent event) {
        // The superclass decision is taken first and returned unchanged.
        boolean ret = super.onInterceptTouchEvent(event);
        if(interceptSingleTap) {
            int action = event.getAction();
            if(action == MotionEvent.ACTION_DOWN){
                downX = event.getX();
                downY = event.getY();
                // UP coordinates default to the DOWN point until an UP arrives.
                upX = downX;
                upY = downY;
                downTime = System.currentTimeMillis();
            }else if(action == MotionEvent.ACTION_UP){
                upX = event.getX();
                upY = event.getY();
                if(Math.abs(upX - downX) < tapSlop &&  Math.abs(upY - downY) < tapSlop){
                    final long now = System.currentTimeMillis();
                    // Example: taps at 0 ms and 300 ms. The second is not posted, and its DOWN
                    // makes downTime newer than the first tap's now, so the first runnable skips
                    // as well; a double tap delivers nothing.
                    if (now - lastTapTime > 500) {
                        HandlerUtil.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // only fire if no new touch started after this tap
                                if(downTime <= now){
                                    // The projection is read when the runnable runs, so if the
                                    // camera moved during the delay the point is converted against
                                    // the new camera.
                                    LatLng tapLatLng = getMap().getProjection().fromScreenLocation(new Point((int) upX, (int) upY));
                                    synchronized (interceptSingleTapListeners) {
                                        // Walks a copy, so a listener that removes itself does not
                                        // make the next one missed.
                                        for (MapInterceptSingleTapListener listener : new ArrayList<>(interceptSingleTapListeners)) {
                                            listener.onSingleTap(tapLatLng);
                                        }
                                    }
                                }
                            }
                        }, 500);
                    }
                    // Updated for every tap, including ones that were not posted.
                    lastTapTime = System.currentTimeMillis();
                }
            }
        }
        return ret;
    }


    /**
     * 添加单击事件拦截
     */
    public void addInterceptSingleTapListener(MapInterceptSingleTapListener listener){
        synchronized (interceptSingleTapListeners) {
            interceptSingleTapListeners.add(listener);
        }
    }

    public void removeInterceptSingleTapListener(MapInterceptSingleTapListener listener){
        synchronized (interceptSingleTapListeners) {
            interceptSingleTapListeners.remove(listener);
        }
    }

    public boolean isInterceptSingleTap() {
        return interceptSingleTap;
    }

    public void setInterceptSingleTap(boolean pInterceptSingleTap) {
        // Turning this off stops tracking new touches, but a runnable already posted checks only
        // downTime and can still fire.
        interceptSingleTap = pInterceptSingleTap;
    }
}
