/*
 * Turns rotation-vector readings into a compass azimuth in degrees and passes each value to the
 * registered listeners through one process-wide instance. The sensor is registered with the system
 * only while at least one listener is present. The first register call starts it, and the
 * unregister call that empties the set stops it. Both calls run under the instance lock, and the
 * sensor callback copies the set under that lock before notifying listeners outside it.
 */
package app.map.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.evrorel.util.ContextHolder;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 手机朝向（方位角，度，0 为正北，顺时针）：由旋转矢量传感器计算。
 * 设备没有该传感器时 enabled 为 false。有监听器时才注册传感器。
 */
public class OrientationSensor implements SensorEventListener {

    public interface OrientationListener {
        void onOrientationChanged(float orientation);
    }

    private static volatile OrientationSensor instance;

    public final boolean enabled;
    public volatile float azimuth = 0;

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private final Set<OrientationListener> listeners = new LinkedHashSet<>();
    private final float[] rotationMatrix = new float[9];
    private final float[] orientation = new float[3];

    private OrientationSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        enabled = sensor != null;
    }

    public static OrientationSensor getInstance() {
        if (instance == null) {
            synchronized (OrientationSensor.class) {
                if (instance == null) {
                    instance = new OrientationSensor(ContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    public synchronized void register(OrientationListener listener) {
        if (!enabled) {
            return;
        }
        // Only the first listener starts updates; a listener that is already in the set is not
        // added twice.
        if (listeners.isEmpty()) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
        listeners.add(listener);
    }

    public synchronized void unregister(OrientationListener listener) {
        // Stops updates only when this call actually removed the listener and left the set empty,
        // so unregistering an unknown listener changes nothing.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        SensorManager.getOrientation(rotationMatrix, orientation);
        // orientation[0] is the azimuth in radians, in the range minus pi to pi; negative degrees
        // wrap around, so -90 becomes 270.
        float degree = (float) Math.toDegrees(orientation[0]);
        azimuth = degree < 0 ? degree + 360 : degree;
        OrientationListener[] current;
        synchronized (this) {
            current = listeners.toArray(new OrientationListener[0]);
        }
        for (OrientationListener l : current) {
            l.onOrientationChanged(azimuth);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
