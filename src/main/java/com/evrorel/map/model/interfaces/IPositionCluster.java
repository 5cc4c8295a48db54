package com.evrorel.map.model.interfaces;

/**
 * 可聚合的数据；聚合后 getIndex 最大的一项显示在最上面
 */
public interface IPositionCluster extends IPositionId {
    int getIndex();
}
