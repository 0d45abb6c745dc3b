/*
 * Turns accelerometer readings into shake events for the registered listeners. start registers
 * this detector with the sensor service at game rate, and stop removes it. Each sample's squared
 * magnitude is tested against the squared threshold. A sample that passes notifies every listener,
 * unless it falls within the gap after the last notified shake.
 */
package com.zenlerix.framework.input;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the accelerometer between start and stop. A sample whose acceleration is more than
 * 2.5 times gravity is a shake; further samples within 500 ms of the last shake belong to it.
 */
public class ShakeDetector implements SensorEventListener {

    /**
     * 2.5 × 9.80665 ≈ 24.5 m/s²; a device at rest reads about 9.8, well below it.
     */
    private static final float SHAKE_THRESHOLD = 2.5f * SensorManager.GRAVITY_EARTH;
    /**
     * Half a second in nanoseconds, the unit of SensorEvent.timestamp.
     */
    private static final long SHAKE_GAP_NS = 500000000L;

    private SensorManager sensorManager;
    private List<OnShakeListener> listeners = new ArrayList<OnShakeListener>();
    /**
     * -1 until the first shake, so the first strong sample always notifies.
     */
    private long lastShakeTime = -1;

    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void registerOnShakeListener(OnShakeListener listener) {
        listeners.add(listener);
    }

    public void unregisterOnShakeListener(OnShakeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Does nothing on a device without an accelerometer.
     */
    public void start() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Comparing squares avoids a square root; the bound is about 24.5² ≈ 601.
        if (x * x + y * y + z * z < SHAKE_THRESHOLD * SHAKE_THRESHOLD) {
            return;
        }
        if (lastShakeTime >= 0 && event.timestamp - lastShakeTime < SHAKE_GAP_NS) {
            return;
        }
        // Only notified shakes move this time, so samples ignored inside the gap do not extend it.
        lastShakeTime = event.timestamp;
        for (OnShakeListener listener : listeners) {
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
