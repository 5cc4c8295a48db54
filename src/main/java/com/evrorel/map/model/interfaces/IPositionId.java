package com.evrorel.map.model.interfaces;

/**
 * 有 gps 坐标和唯一 id 的数据
 */
public interface IPositionId extends IPosition {
    long getId();
}
