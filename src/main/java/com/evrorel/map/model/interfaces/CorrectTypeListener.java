/*
 * Callback interface that receives both the previous and the new base-map coordinate correction
 * type.
 */
package com.evrorel.map.model.interfaces;

import com.evrorel.map.model.CoordinateCorrectType;

/**
 * 地图底图坐标系变化时调用
 */
public interface CorrectTypeListener {
    void correctTypeChanged(CoordinateCorrectType oldType, CoordinateCorrectType newType);
}
