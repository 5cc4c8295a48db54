/*
 * Keeps the items in insertion order and, on each getClusters call, projects them to pixels for
 * the given zoom and tile size, then groups them greedily. All public methods are synchronized on
 * the instance, so adding or clearing items never overlaps a clustering pass; results depend on
 * insertion order.
 */
package com.evrorel.map.util.cluster.algo;

import android.graphics.Point;

import com.evrorel.map.model.interfaces.IPositionCluster;
import com.evrorel.map.util.TileUtil;
import com.evrorel.map.util.cluster.Cluster;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 按屏幕距离聚合（不分层）：数据按加入顺序依次作为中心，把还未归组、在该层级下与中心的横纵像素距离都不超过
 * mergeDistance 的数据并入它的组。
 */
public class NonHierarchicalDistanceBasedAlgorithm<E extends IPositionCluster> {
    private final List<E> items = new ArrayList<>();
    private int mergeDistance;

    /**
     * @param mergeDistance 合并距离（像素）
     */
    public NonHierarchicalDistanceBasedAlgorithm(int mergeDistance) {
        this.mergeDistance = mergeDistance;
    }

    public synchronized void setMergeDistance(int mergeDistance) {
        this.mergeDistance = mergeDistance;
    }

    public synchronized void clearItems() {
        items.clear();
    }

    public synchronized void addItems(Collection<E> newItems) {
        items.addAll(newItems);
    }

    /**
     * @param zoom     地图层级
     * @param tileSize 计算像素坐标用的瓦片边长
     */
    public synchronized Set<? extends Cluster<E>> getClusters(int zoom, int tileSize) {
        // Pixel positions are computed once per call; an empty item list yields an empty set.
        int n = items.size();
        Point[] pixels = new Point[n];
        for (int i = 0; i < n; i++) {
            E item = items.get(i);
            pixels[i] = TileUtil.latLongToPixelXY(tileSize, item.getLatLng().latitude, item.getLatLng().longitude, zoom, null);
        }
        boolean[] grouped = new boolean[n];
        Set<StaticCluster<E>> clusters = new LinkedHashSet<>();
        // With a non-negative mergeDistance, each ungrouped item joins its own cluster (j starts
        // at i), so every item lands in exactly one cluster.
        for (int i = 0; i < n; i++) {
            if (grouped[i]) {
                continue;
            }
            StaticCluster<E> cluster = new StaticCluster<>();
            for (int j = i; j < n; j++) {
                // A square test measured to the centre item only: with mergeDistance 40, an item
                // 30 px right and 35 px down joins, one 41 px right does not, and clusters never
                // chain through members.
                if (!grouped[j] && Math.abs(pixels[j].x - pixels[i].x) <= mergeDistance
                        && Math.abs(pixels[j].y - pixels[i].y) <= mergeDistance) {
                    grouped[j] = true;
                    cluster.items.add(items.get(j));
                }
            }
            clusters.add(cluster);
        }
        return clusters;
    }

    public static class StaticCluster<E> implements Cluster<E> {
        /**
         * Members keep insertion order; clusters themselves are kept in the result set by
         * identity.
         */
        public final Set<E> items = new LinkedHashSet<>();

        @Override
        public int getSize() {
            return items.size();
        }

        @Override
        public Collection<E> getItems() {
            return items;
        }
    }
}
