/*
 * Constants for the map module: the starting zoom level and the z-index values that stack tiles,
 * lines and markers.
 */
package com.evrorel.map;

/**
 * 地图模块常量
 */
public class MapConfiger {

    /** 地图初始显示层级 */
    public static final int MapInitialZoom = 15;

    /** z轴索引 */
    public static final int zIndexTile = 20;
    public static final int zIndexLine = zIndexTile + 20;
    public static final int zIndexMarker = zIndexLine + 20;
    public static final int zIndexHisPointFocus = 61;
}
