/*
 * Keeps one map marker per data item and rebuilds all of them whenever the data list is replaced
 * or the layer is re-checked. rebuildMarkers removes every existing marker, then builds a new one
 * for each item from the subclass's icon, title and description. It applies the layer's stored
 * anchor, visibility, text visibility and info window before adding the marker to the map. The
 * setters store a value and push it to the existing markers, so markers built later get the same
 * settings. Nothing is drawn until a map view is attached and setDatas has supplied a list, and
 * removeFromMap clears both.
 */
package com.evrorel.map.layer.markers;

import com.amap.api.maps.model.Marker;
import com.evrorel.map.MapConfiger;
import com.evrorel.map.layer.marker.BaseMarker;
import com.evrorel.map.model.MarkerIconInfo;
import com.evrorel.map.model.interfaces.ILayer;
import com.evrorel.map.model.interfaces.IPositionId;
import com.evrorel.map.model.interfaces.MarkerClicker;

import java.util.LinkedList;
import java.util.List;

/**
 * 使用前必须setDatas
 */
public abstract class BaseMarkers<E extends IPositionId> extends ILayer {
    /**
     * Markers currently on the map, in data order; every setter below walks this list.
     */
    public final List<BaseMarker> markers = new LinkedList<>();
    public int zIndex = MapConfiger.zIndexMarker;
    public boolean visible = true;
    public boolean textVisible = true;
    public float anchorX = 0.5f;
    public float anchorY = 1f;
    public List<E> datas;
    public Object infoWindowTag;

    public BaseMarkers(final float anchorX, final float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    /**
     * Old markers are removed before the null check, so with no map view or null data the layer
     * ends up empty rather than stale.
     */
    private void rebuildMarkers() {
        for (BaseMarker baseMarker : markers) {
            baseMarker.removeFromMap();
        }
        markers.clear();
        if (mapView != null && datas != null) {
            for (final E data : datas) {
                // Each marker's click listener captures its own data item, so a click reports the
                // item it was built from; zIndex is fixed at construction here.
                BaseMarker marker = new BaseMarker(data.getLatLng(), getIcon(data), getTitle(data), getDescription(data), zIndex) {
                    @Override
                    public MarkerClicker getMarkerClicker() {
                        return new MarkerClicker() {
                            @Override
                            public void onClick(Marker marker) {
                                onMarkerClick(data);
                            }
                        };
                    }
                };
                marker.setAnchor(anchorX, anchorY);
                marker.setVisible(visible);
                marker.setTextVisible(textVisible);
                marker.enableInfoWindow(infoWindowTag);
                marker.addToMap(mapView);
                markers.add(marker);
            }
        }
    }

    @Override
    public void checkAndAdd() {
        rebuildMarkers();
    }

    public ILayer enableInfoWindow(Object infoWindow) {
        this.infoWindowTag = infoWindow;
        for (BaseMarker baseMarker : markers) {
            baseMarker.enableInfoWindow(infoWindow);
        }
        return this;
    }

    public List<E> getDatas() {
        return datas;
    }

    @Override
    public int getZIndex() {
        return zIndex;
    }

    @Override
    public void removeFromMap() {
        for (BaseMarker baseMarker : markers) {
            baseMarker.removeFromMap();
        }
        markers.clear();
        // Dropping the data means a later checkAndAdd draws nothing until setDatas is called
        // again.
        datas = null;
        mapView = null;
    }

    public ILayer setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        for (BaseMarker baseMarker : markers) {
            baseMarker.setAnchor(anchorX, anchorY);
        }
        return this;
    }

    /**
     * The list is kept by reference, so later changes to it only appear after the next rebuild.
     */
    public void setDatas(List<E> datas) {
        this.datas = datas;
        rebuildMarkers();
    }

    public void setTextVisible(boolean visible) {
        this.textVisible = visible;
        for (BaseMarker baseMarker : markers) {
            baseMarker.setTextVisible(visible);
        }
    }

    @Override
    public ILayer setVisible(boolean visible) {
        this.visible = visible;
        for (BaseMarker baseMarker : markers) {
            baseMarker.setVisible(visible);
        }
        return this;
    }

    @Override
    public ILayer setZIndex(int zIndex) {
        this.zIndex = zIndex;
        for (BaseMarker baseMarker : markers) {
            baseMarker.setZIndex(zIndex);
        }
        return this;
    }

    /**
     * Called with the data item behind the clicked marker.
     */
    public abstract void onMarkerClick(E data);

    public abstract String getDescription(E data);

    public abstract MarkerIconInfo getIcon(E data);

    public abstract String getTitle(E data);

}
