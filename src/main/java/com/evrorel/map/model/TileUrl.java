/*
 * Fills a tile URL template by replacing every {z}, {x} and {y} with zoom, column and row; missing
 * placeholders are simply skipped.
 */
package com.evrorel.map.model;

/**
 * 瓦片地址模板，{z}、{x}、{y} 分别替换为层级、列号、行号（XYZ 编号，原点在左上角）
 */
public class TileUrl {
    public String url;

    public TileUrl(String url) {
        this.url = url;
    }

    public String getTileUrl(int zoom, int x, int y) {
        return url.replace("{z}", String.valueOf(zoom))
                .replace("{x}", String.valueOf(x))
                .replace("{y}", String.valueOf(y));
    }
}
