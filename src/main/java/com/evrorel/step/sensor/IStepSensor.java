/*
 * Contract for a step source: check availability, then start or stop listening.
 */
package com.evrorel.step.sensor;

/**
 * 计步传感器
 */

public interface IStepSensor {

    boolean isAccess();

    void start();

    void stop();
}
