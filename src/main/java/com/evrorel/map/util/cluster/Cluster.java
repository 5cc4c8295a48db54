/*
 * A group of clustered items, exposing its item count and the items themselves.
 */
package com.evrorel.map.util.cluster;

import java.util.Collection;

/**
 * 一组聚合在一起的数据
 */
public interface Cluster<E> {
    int getSize();

    Collection<E> getItems();
}
