/*
 * Builds a comparison key for a Cluster from its items' positions and the top item's name and
 * description, so two clusters can be judged the same. The constructor reads the cluster once,
 * packing each item's position into a long and collecting the item ids. equals compares size, both
 * texts and the position sets, while hashCode sums size and the packed positions. The ids and
 * topData are carried along but play no part in equality.
 */
package com.evrorel.map.model;

import androidx.annotation.Nullable;

import com.evrorel.map.model.interfaces.IPositionCluster;
import com.evrorel.map.util.ClusterUtil;
import com.evrorel.map.util.cluster.Cluster;

import java.util.HashSet;

/**
 * MarkerCluster的key
 * 原始数据的列表，用于判断两个MarkerCluster是否相同
 */
public class ClusterKey<E extends IPositionCluster> {
    public final int size;//size一样，且全部匹配经纬度才判定为同样
    public final HashSet<Long> latlons;
    @Nullable
    public E topData;
    public final String topName; //用于判定文字变更
    public final String topDescription;
    //最原始的数据id
    public final HashSet<Long> ids = new HashSet<>();

    public ClusterKey(Cluster<E> cluster, String topName, String description) {
        size = cluster.getSize();
        latlons = new HashSet<>(size);
        // Example: latitude 1.5, longitude 2.25 give (1500000 << 30) + 2250000, with each value
        // truncated toward zero after scaling. Items that share a position add one entry, so
        // latlons can hold fewer entries than size.
        for (E p : cluster.getItems()) {
            // 纬度E6左移30位后加上经度E6，作为位置key
            latlons.add(((long) (p.getLatLng().latitude * 1E06) << 30) + (long) (p.getLatLng().longitude * 1E06));
            ids.add(p.getId());
        }
        // topData comes from ClusterUtil.getTopItem and is kept for getTopData; equals does not
        // compare it.
        topData = ClusterUtil.getTopItem(cluster);
        this.topName = topName;
        this.topDescription = description;
    }

    /**
     * Null-aware compare: two nulls match, and a null never matches a non-null.
     */
    private boolean isStringEqual(String s1, String s2) {
        if (s1 == s2) {
            return true;
        }
        if (s1 != null) {
            return s1.equals(s2);
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj != null && obj instanceof ClusterKey) {
            ClusterKey that = (ClusterKey) obj;
            // Cheap checks come first (item count and the two texts) before walking the position
            // sets.
            if (this.size != that.size) {
                return false;
            }
            if (!isStringEqual(this.topName, that.topName)) {
                return false;
            }
            if (!isStringEqual(this.topDescription, that.topDescription)) {
                return false;
            }
            // Same number of distinct positions, and every position here also in the other key.
            if (latlons.size() != that.latlons.size()) {
                return false;
            }
            for (long l : latlons) {
                if (!that.latlons.contains(l)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Nullable
    public E getTopData() {
        return topData;
    }

    @Override
    public int hashCode() {
        // Each packed long is added into an int; the compound assignment narrows the sum, so only
        // the low 32 bits remain. Keys that pass equals share size and positions, so they hash
        // alike.
        int r = size;
        for (long l : latlons) {
            r += l;
        }
        return r;
    }

    @Override
    public String toString() {
        // Newlines are stripped from the description so the text stays on one line.
        return "ClusterKey{" +
                "size=" + size +
                ", latlons=" + latlons +
                ", ids=" + ids +
                ", topName='" + topName +
                ", topDescription='" + (topDescription == null ? null : topDescription.replaceAll("\n", "")) +
                ", hashCode='" + hashCode() +
                '}';
    }
}
