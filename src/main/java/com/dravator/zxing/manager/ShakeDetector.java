/*
 * Reads the device's light sensor and passes its first value to a listener, throttled and checked
 * against a low and a high threshold. start() registers this object with the SensorManager and
 * stop() unregisters it. Between those calls, every onSensorChanged event that passes the enabled
 * flag and the 150 ms gap sends the raw value to the listener. When the value lies outside the
 * threshold band, the listener also gets a crossing flag. The thresholds and the listener can be
 * replaced at any time through the setters.
 */
package com.dravator.zxing.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 传感器管理类
 */

public class ShakeDetector implements SensorEventListener {

    protected static final float DEFAULT_LOW_THRESHOLD = 45.0f;
    // 范围的上限范围
    protected static final float DEFAULT_HIGH_THRESHOLD = 100.0f;
    // 两次读数之间的最小间隔(毫秒)
    private static final int SHAKE_INTERVAL_MS = 150;

    private float lowThreshold = DEFAULT_LOW_THRESHOLD;
    private float highThreshold = DEFAULT_HIGH_THRESHOLD;
    private long lastShakeTime;

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private ShakeListener listener;
    private boolean enabled;

    public ShakeDetector(final Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A device may have no TYPE_LIGHT sensor. getDefaultSensor then returns null, and both
        // start() and stop() skip the SensorManager.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        enabled = true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void start() {
        if (sensorManager != null && sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void setHighThreshold(float highThreshold) {
        this.highThreshold = highThreshold;
    }

    public void setLowThreshold(float lowThreshold) {
        this.lowThreshold = lowThreshold;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    public void stop() {
        if (sensorManager != null && sensor != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!enabled) {
            return;
        }

        long now = System.currentTimeMillis();
        // A reading that arrives less than 150 ms after the last accepted one is dropped.
        // lastShakeTime starts at 0, so the first event always passes.
        if ((now - lastShakeTime) < SHAKE_INTERVAL_MS) {
            return;
        }
        lastShakeTime = now;

        if (listener != null) {
            // For a light sensor, values[0] is the ambient light level. That is the number
            // compared with both thresholds.
            float distance = event.values[0];

            listener.onValueChanged(distance);
            // With the defaults, 30 gives onThresholdCrossed(true, 30) and 120 gives (false, 120).
            // A value of 70 lies between 45 and 100, so it produces only onValueChanged.
            if (distance <= lowThreshold) {
                listener.onThresholdCrossed(true, distance);
            } else if (distance >= highThreshold) {
                listener.onThresholdCrossed(false, distance);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // not used
    }

    public interface ShakeListener {

        /**
         * onValueChanged has an empty default body, so a listener has to implement only the
         * crossing callback.
         */
        default void onValueChanged(float distance) {}

        void onThresholdCrossed(boolean isToClose, float value);

    }

}
