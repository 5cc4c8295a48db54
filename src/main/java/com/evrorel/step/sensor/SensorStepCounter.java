/*
 * Feeds the hardware step-counter sensor into StepManager as a running total. The constructor
 * looks up the default sensor once. start registers the listener only when that sensor exists and
 * no listener is registered yet, and stop undoes this. The registered flag makes repeated start or
 * stop calls do nothing.
 */
package com.evrorel.step.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.evrorel.step.StepManager;
import com.evrorel.util.ContextHolder;

/**
 * 计步器传感器
 *
 */

public class SensorStepCounter implements IStepSensor {

    public SensorManager sensorManager;
    public Sensor sensor = null;

    public SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Readings are dropped unless the running app's package name equals one fixed value.
            if(!ContextHolder.getContext().getPackageName().equals("com.zenlemex.xcapp")) {
                return;
            }
                    if (event != null) {
                        // Only step-counter events are forwarded. Other sensor types are ignored.
                        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                                /*传回从设备启动以来的总步数*/
                                float value = event.values[0];
                                // The float is cut down to an int, and StepManager gets the
                                // cumulative count, not a per-event difference.
                                StepManager.getInstance().newTotalSteps((int) value);
                        }

                    }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };
    public boolean registered = false;

    public SensorStepCounter() {
        sensorManager = (SensorManager) ContextHolder.getContext()
                .getSystemService(Context.SENSOR_SERVICE);

        // getDefaultSensor returns null on devices without a step counter, which makes isAccess
        // false and start a no-op.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
    }

    @Override
    public boolean isAccess() {
        return sensor != null;
    }

    @Override
    public void start() {
        if (!registered && isAccess()) {
            // The listener is registered at normal delay, so readings may arrive in batches rather
            // than on every step.
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            registered = true;
        }

    }

    @Override
    public void stop() {
        if (registered && isAccess()) {
            sensorManager.unregisterListener(sensorListener);
            registered = false;
        }

    }


}
