/*
 * Describes a tile source and keeps a static registry of sources keyed by name. The constructor
 * registers each new instance itself, first removing any earlier source with the same name, so a
 * lookup by name returns the latest one. Both registration and lookup lock on the registry list.
 * An instance builds per-tile request URLs from its templates and derives its cache and offline
 * file paths from its name.
 */
package com.evrorel.map.model;

import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.evrorel.EvrorelConfiger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 瓦片来源：名称、层级范围、地址模板、坐标系、瓦片尺寸与缓存路径。
 * 新建的来源按名称登记，OfflineTask 等按 tileAttributeName 查找；同名的后登记者替换先前的。
 * id 大于 0x7ffffff7 的来源由高德地图自身绘制（见 BaseMapView.setTileAttribute），没有地址模板。
 */
public class TileAttribute {
    private static final List<TileAttribute> registered = new LinkedList<>();


    public int id;
    public String name;
    public int minZoom;
    public int maxZoom;
    public List<TileUrl> tileUrls;
    public CoordinateCorrectType coordinateCorrectType;
    private int tileSize = 256;

    public TileAttribute(int id, String name, int minZoom, int maxZoom,
                         CoordinateCorrectType coordinateCorrectType, TileUrl... tileUrls) {
        this.id = id;
        this.name = name;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.coordinateCorrectType = coordinateCorrectType;
        // Copies the varargs into a growable list, so later additions do not touch the caller's
        // array.
        this.tileUrls = new ArrayList<>(Arrays.asList(tileUrls));
        synchronized (registered) {
            // When no source has this name, the lookup gives null and removing null changes
            // nothing.
            registered.remove(getTileAttribute(name));
            registered.add(this);
        }
    }

    @Nullable
    public static TileAttribute getTileAttribute(String name) {
        synchronized (registered) {
            for (TileAttribute attribute : registered) {
                if (attribute.name.equals(name)) {
                    return attribute;
                }
            }
        }
        return null;
    }

    /**
     * 不给点时返回来源的坐标系；给点时，谷歌来源在国内用其坐标系、国外用 gps（见 CoordinateCorrectType）
     *
     * @param latLng 点
     * @param type   点所在的坐标系
     */
    public CoordinateCorrectType getCoordinateCorrectType(@Nullable LatLng latLng, @Nullable CoordinateCorrectType type) {
        return coordinateCorrectType.getRealTileCorrectType(latLng, type, isGoogleTileSource());
    }

    public boolean isGoogleTileSource() {
        for (TileUrl tileUrl : tileUrls) {
            // Case-sensitive substring test over the templates; any match returns true, and an
            // empty list gives false.
            if (tileUrl.url.contains("google")) {
                return true;
            }
        }
        return false;
    }

    public int getTileSize() {
        return tileSize;
    }

    public void setTileSize(int tileSize) {
        this.tileSize = tileSize;
    }

    public List<String> getTileURLStrings(MapTile tile) {
        // Builds one URL per template, in template order, from the tile's zoom, x and y.
        List<String> urls = new ArrayList<>(tileUrls.size());
        for (TileUrl tileUrl : tileUrls) {
            urls.add(tileUrl.getTileUrl(tile.zoomLevel, tile.x, tile.y));
        }
        return urls;
    }

    /**
     * 下载缓存文件，每个来源一个
     */
    public String getMbtilesCachePath() {
        return getMbtilesCachePath(name);
    }

    public static String getMbtilesCachePath(String name) {
        // For a source named sat, this is the cache directory plus /sat.mbtiles.
        return EvrorelConfiger.MapCachePath + "/" + name + ".mbtiles";
    }

    /**
     * 离线文件目录，与 OfflineTask.getMbtileFilePath 写入的目录相同
     */
    public String getMapOfflinePath() {
        return EvrorelConfiger.MapOfflinePath + "/" + name;
    }
}
