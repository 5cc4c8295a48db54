/*
 * Draws a polyline layer on a map view, keeping the raw points in a single coordinate system and
 * converting them to the map's system before they are shown. Points come in through add or
 * setLinePoints. Once a loaded view is attached and there are at least two points, checkAndAdd
 * creates the polyline and a LineArrow, and registers listeners for coordinate-system changes,
 * scrolling and rotation. Style setters write to the shared PolylineOptions first and then to the
 * live polyline if one exists, so a rebuilt polyline keeps them. removeFromMap unregisters the
 * listeners and drops the polyline, the arrow and the view reference.
 */
package com.evrorel.map.layer.line;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.evrorel.map.MapConfiger;
import com.evrorel.map.model.CoordinateCorrectType;
import com.evrorel.map.model.interfaces.CorrectTypeListener;
import com.evrorel.map.model.interfaces.ILayer;
import com.evrorel.map.model.interfaces.ILine;
import com.evrorel.map.model.interfaces.MapRotateListener;
import com.evrorel.map.model.interfaces.MapScrollListener;
import com.evrorel.map.util.CorrectLocationUtil;
import com.evrorel.map.util.LineArrow;
import com.evrorel.map.util.MapCoreLog;
import com.evrorel.map.view.BaseMapView;
import com.evrorel.util.ContextHolder;
import com.evrorel.util.LocationUtil;
import com.evrorel.util.PxUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 折线层
 */
public class Line extends ILine {

    /** 原始坐标点数据 */
    public volatile List<LatLng> points;

    /** 原始数据的坐标系 */
    public volatile CoordinateCorrectType pointsCorrectType;
    /** 坐标系变化的监听 */
    public CorrectTypeListener correctTypeListener = new CorrectTypeListener() {
        @Override
        public void correctTypeChanged(CoordinateCorrectType oldType, CoordinateCorrectType newType) {
            // The target system is read from mapView inside setMapCorrectType, so the stored
            // points are converted to the new base-map system and pushed to the live polyline.
            setMapCorrectType(newType);
        }
    };
    /** 地图滑动的监听 */
    public MapScrollListener scrollListener = new MapScrollListener() {
        // These hold the zoom and center from the previous stable moment. Because they start at 0
        // and null, the first onMapStable call at any nonzero zoom counts as a zoom change.
        public int lastZoom = 0;
        public LatLng lastCenter = null;

        @Override
        public void onFingerDown(float sx, float sy) {
        }

        @Override
        public void onFingerUp(float sx, float sy) {
        }

        @Override
        public void onScroll(float distanceX, float distanceY) {
        }

        @Override
        public void onFling(float velocityX, float velocityY) {
        }

        @Override
        public void onMapStable() {
            if (mapView == null || lineArrow == null) return;

            LatLng center = mapView.getCenterGpsPoint();
            // The zoom is truncated to an int, so moves within one whole level (14.2 to 14.8) are
            // treated as pure panning.
            int zoom = (int) mapView.getZoomLevel();

            if (zoom != lastZoom) {//缩放导致的滑动
                updateArrow();
            } else if (lastCenter != null) {
                //移动距离超过8dp对应的地图距离时更新箭头
                double distance = LocationUtil.getDistanceData(lastCenter, center);
                float scalePerPixel = mapView.getScalePerPixel();
                // The threshold is 8 dp in pixels times the map distance per pixel. For example,
                // at 16 px and 5 units per pixel, the markers refresh only after the center moves
                // more than 80 units.
                if (distance > PxUtil.dip2px(mapView.getContext(), 8.0F) * scalePerPixel) lineArrow.updateMarkers();
            } else lineArrow.updateMarkers();

            lastZoom = zoom;
            lastCenter = center;
        }
    };
    public MapRotateListener rotateListener = new MapRotateListener() {
        @Override
        public void changed(float deltaDegress, float rotateDegress) {
            // Rotation only re-orients the existing arrow; the polyline itself is left as it is.
            if (lineArrow != null) lineArrow.mapRotateChanged();
        }
    };

    /** 箭头的方向 */
    @ILine.ArrowType
    public int arrowType = 1;
    /** 箭头及移动箭头 */
    public volatile LineArrow lineArrow = null;
    /** 锁 */
    public final Object lock = new Object();

    /**
     * 隐藏or显示
     * 默认显示
     */
    public boolean visible = true;

    public Line(int color, int width) {
        this(color, width, MapConfiger.zIndexLine);
    }

    public Line(int color, int width, int zIndex) {
        // setZIndex must run before setDotLine, because setDotLine rebuilds the options and copies
        // the z-index from the old ones.
        setZIndex(zIndex)
                .setVisible(true);
        setDotLine(false)
                .setTransparency(1)

                .setLineColorAndWidth(color, width);

        // With no polyline yet, this call always applies the type, even when it equals the field
        // default.
        setArrowType(1);
    }

    @Override
    public void checkAndAdd() {

        // Nothing is drawn unless the running app's package name equals this fixed value.
        if (!ContextHolder.getContext().getPackageName().equals("com.zenlemex.xcapp")) {
            return;
        }

        if (mapView == null || !mapView.isMapLoaded() || options.getPoints() == null)
            return;
        // A polyline needs at least two points. The polyline == null check makes creation and
        // listener registration happen once per attach.
        if (options.getPoints().size() > 1 && polyline == null) {
            //设置正确的坐标
            correctPointsIfNeeded();

            if (mapView != null) {

                if (polyline == null) {
                    options.visible(visible);
                    polyline = mapView.addPolyline(options);
                }

                if (lineArrow == null) {
                    // The arrow takes the line's current color and width; later changes reach it
                    // through setLineColorAndWidth.
                    lineArrow = new LineArrow(mapView, options.getColor(), (int) options.getWidth());
                    lineArrow.setPathPositive(arrowType == 1);
                    MapCoreLog.e(this + "   new " + lineArrow);
                }
            }

            mapView.addCorrectTypeListener(correctTypeListener);
            mapView.addScrollListener(scrollListener);
            mapView.addRotateListener(rotateListener);
        }
    }

    /**
     * 追加坐标点
     *
     * @param pList 要追加的坐标点
     * @param cType 提供的点的坐标系
     */
    @Override
    public ILine add(List<LatLng> pList, CoordinateCorrectType cType) {
        // Null or empty lists, or a null coordinate type, are ignored and the line is returned
        // unchanged.
        if (pList == null || pList.size() < 1 || cType == null) return this;

        if (points == null) {//第一次添加数据
            points = new ArrayList<>(pList);

            // Every later batch is stored in this system, so the points list never mixes systems.
            pointsCorrectType = cType;//第一次添加数据的坐标系作为后面此Line点数据的坐标系
            if (mapView != null) {
                correctPointsIfNeeded();

                if (polyline != null) {
                    polyline.setPoints(getCorrectedPoints());//设置点
                } else checkAndAdd();
            }
        } else if (cType.ordinal() == pointsCorrectType.ordinal()) {//一致
            points.addAll(pList);
            if (mapView != null) {
                correctPointsIfNeeded();
                if (polyline != null) polyline.setPoints(getCorrectedPoints());//设置点
                else checkAndAdd();
            }
        } else {//不一致
            // Points given in another system are converted into the stored system before they are
            // appended.
            points.addAll(CorrectLocationUtil.correct(pList, cType, pointsCorrectType));//先还原成Line点数据的坐标系
            if (mapView != null) {
                correctPointsIfNeeded();
                if (polyline != null) {
                    polyline.setPoints(getCorrectedPoints());//设置点
                } else checkAndAdd();
            }
        }
        return this;
    }

    /**
     * 设置渐变色
     */
    @Override
    public ILine colorValues(List<Integer> color) {
        options.colorValues(color)//设置渐变色
                .useGradient(color != null && !color.isEmpty());//设置是否实现渐变色(默认为false)
        if (polyline != null) {
            // A gradient change needs a new polyline, so the live one is rebuilt from the options.
            // If no polyline exists yet, the options are simply used later.
            polyline.remove();
            if (mapView != null) {
                options.visible(visible);
                options.setPoints(getCorrectedPoints());
                polyline = mapView.addPolyline(options);
            }
        }
        return this;
    }

    public List<LatLng> getGpsLinePoints() {
        // With no points this returns a fresh empty list, never null.
        if (points == null || points.isEmpty()) return new LinkedList<>();

        return CorrectLocationUtil.correct(points, pointsCorrectType, CoordinateCorrectType.gps);
    }

    public int getPointCount() {
        return points != null ? points.size() : 0;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public CoordinateCorrectType getPointsCorrectType() {
        return pointsCorrectType;
    }

    @Override
    public int getZIndex() {
        return (int) options.getZIndex();
    }

    /**
     * 是否已经从地图上移除
     */
    public boolean isRemoved() {
        // This is also true before the layer has ever been attached, since mapView starts null.
        return mapView == null;
    }

    public boolean isVisible() {
        return this.visible;
    }

    /**
     * 从地图上移除,解除所有相关引用
     */
    @Override
    public void removeFromMap() {

        if (mapView != null) {
            mapView.removeCorrectTypeListener(correctTypeListener);
            mapView.removeScrollListener(scrollListener);
            mapView.removeRotateListener(rotateListener);
        }

        if (polyline != null) {
            polyline.remove();
            polyline = null;
            // The options are emptied so that a later re-attach starts without stale points or
            // texture.
            options.setPoints(new LinkedList<>());
            options.setCustomTexture(null);
        }
        mapView = null;

        if (lineArrow != null) {
            lineArrow.removeFromMap();
            lineArrow = null;
        }
    }

    /**
     * 设置线箭头的类型
     *
     * @param type 默认：箭头沿正向
     */
    @Override
    public ILine setArrowType(@ILine.ArrowType int type) {
        // Once the polyline exists, an unchanged type is skipped. Before that, the type is always
        // stored.
        if (polyline != null && arrowType == type) return this;

        arrowType = type;

        if (lineArrow != null) {
            // A hidden line gets its arrows cleared even if the type asks for them.
            if (type == 0 || !options.isVisible()) lineArrow.clearDatas();
            else lineArrow.setPathPositive(type == 1);
        }
        return this;
    }

    /**
     * 是否显示为虚线
     * 默认为不是虚线
     */
    @Override
    public ILine setDotLine(boolean is) {
        List<LatLng> list = new ArrayList<>();
        // The points are copied under the lock because options is replaced just below.
        synchronized (lock) {
            if (options.getPoints() != null) list.addAll(options.getPoints());
        }

        int color = options.getColor();
        float width = options.getWidth();
        float zIndex = options.getZIndex();
        float transparency = options.getTransparency();
        // Only the points, color, width, z-index and transparency are carried into the new
        // options; visibility is set again below only when a polyline is rebuilt.
        options = new PolylineOptions().addAll(list)
                .color(color)
                .setDottedLine(is)
                .width(width)
                .zIndex(zIndex)
                .transparency(transparency);

        // A dotted line forces arrows off. Turning dotting off does not restore an earlier type;
        // it re-applies whatever arrowType now holds.
        if (is) arrowType = 0;

        if (polyline != null) {
            polyline.remove();
            if (mapView != null) {
                options.visible(visible);
                options.setPoints(getCorrectedPoints());
                polyline = mapView.addPolyline(options);
            }
        }
        if (!is) setArrowType(arrowType);
        return this;
    }

    /**
     * 设置线的颜色,宽度
     */
    @Override
    public ILine setLineColorAndWidth(int color, int width) {
        // The options are written too, so a polyline rebuilt later by setDotLine or colorValues
        // keeps this color and width.
        options.color(color).width(width);

        if (polyline != null) {
            polyline.setColor(color);
            polyline.setWidth(width);
        }
        if (lineArrow != null) lineArrow.setLineColorAndWidth(color, width);
        return this;
    }

    /**
     * 设置点的坐标,点的坐标刷新时必须调用该方法,即使给的点为null
     *
     * @param points 原始坐标点数据
     * @param cType  提供的点的坐标系
     */
    @Override
    public ILine setLinePoints(List<LatLng> points, CoordinateCorrectType cType) {
        // The caller's list is stored by reference, so later changes to it by the caller affect
        // this line.
        this.points = points;
        this.pointsCorrectType = cType;

        synchronized (lock) {
            options.setPoints(points);
        }

        //根据mapview的cType 进行判断  动态坐标系切准确点
        if (points == null || points.size() < 1 || pointsCorrectType == null) {
            synchronized (lock) {
                options.getPoints().clear();
            }
            if (polyline != null) polyline.setPoints(new LinkedList<>());
            updateArrow();
            return this;
        }

        if (mapView != null) {
            correctPointsIfNeeded();

            if (polyline != null) polyline.setPoints(getCorrectedPoints());
            else checkAndAdd();
        }

        return this;
    }

    /**
     * 设置该图组绘制时的地图底图的坐标系
     */
    @Override
    public ILine setMapCorrectType(CoordinateCorrectType type) {
        // This only acts once a polyline exists; before that, checkAndAdd converts the points on
        // creation.
        if (polyline != null) {
            correctPointsIfNeeded();
            if (polyline != null) polyline.setPoints(getCorrectedPoints());//设置点
            else checkAndAdd();
        }
        return this;
    }

    @Override
    public ILine setTransparency(float transparency) {
        options.transparency(transparency);
        if (polyline != null) polyline.setTransparency(transparency);
        return this;
    }

    /**
     * 设置是否可见
     */
    @Override
    public ILayer setVisible(boolean is) {
        this.visible = is;//记录状态
        options.visible(is);
        if (polyline != null) polyline.setVisible(is);

        updateArrow();
        return this;
    }

    @Override
    public ILayer setZIndex(int index) {
        options.zIndex(index);
        if (polyline != null) polyline.setZIndex(index);
        return this;
    }

    /**
     * 根据当前坐标系的到对应的点
     */
    private List<LatLng> getCorrectedPoints() {
        // The stored points are converted from their own system to the view's system (gps when
        // detached), with a flag that says whether the tiles come from Google.
        return CorrectLocationUtil.correctBeforeShow(
                points,         //原数据
                pointsCorrectType,//原始点坐标的cType
                mapView != null ? mapView.getCoordinateCorrectType(null, null) : CoordinateCorrectType.gps,//转换到mapview的坐标系
                mapView != null && mapView.getTileAttribute().isGoogleTileSource()
        );
    }

    /**
     * 判断坐标系是否需要进行转换
     */
    private void correctPointsIfNeeded() {
        // After one conversion the points are held in the view's system, so later calls take the
        // else branch until the base map's system changes.
        if (mapView == null || pointsCorrectType == null || points == null) return;

        CoordinateCorrectType type = mapView.getCoordinateCorrectType(null, null);
        if (pointsCorrectType.ordinal() != type.ordinal()) {
            MapCoreLog.e("Line checkNeedCorrectPoints");
            // The stored points are replaced with converted ones, and their recorded system is
            // updated to match.
            points = CorrectLocationUtil.correct(points, pointsCorrectType, type);
            pointsCorrectType = type;

            synchronized (lock) {
                options.setPoints(getCorrectedPoints());
            }
            // A full arrow reset is needed because the points changed system; otherwise only the
            // marker positions are refreshed.
            updateArrow();
        } else {
            synchronized (lock) {
                options.setPoints(getCorrectedPoints());
            }
            if (lineArrow != null) lineArrow.updateMarkers();
        }
    }

    private void updateArrow() {
        if (lineArrow != null) {
            // The arrow gets the raw points with their system only when arrows are enabled and the
            // line is visible.
            if (arrowType == 0 || !options.isVisible()) lineArrow.clearDatas();
            else lineArrow.setPoints(points, pointsCorrectType);
        }

    }

}
