/*
 * Picks from a cluster the item with the highest getIndex value, keeping the first one seen on a
 * tie, and returns null when the cluster has no items.
 */
package com.evrorel.map.util;

import com.evrorel.map.model.interfaces.IPositionCluster;
import com.evrorel.map.util.cluster.Cluster;

import java.util.Collection;

/**
 * 聚合功能使用的工具类
 */
public class ClusterUtil {
	/**
	 * 获得最上面的一个点
	 */
	public static <E extends IPositionCluster> E getTopItem(Cluster<E> cluster)
	{
		E topItem=null;
		Collection<E> items=cluster.getItems();
		if(items!=null)
			for (E itemTmp : cluster.getItems()) {
				if(topItem==null||itemTmp.getIndex()>topItem.getIndex())
					topItem=itemTmp;
			}
		return topItem;
	}
}
