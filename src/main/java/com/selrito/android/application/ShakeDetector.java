/*
 * Counts shakes from accelerometer events and reports the running count to one listener. A reading
 * counts only if its force exceeds 2.7 g. Readings within 0.5 s of the last counted one are
 * ignored, and a gap of over 3 s restarts the count at 1.
 */
package com.selrito.android.application;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测: 加速度超过重力的2.7倍算一次摇动; 同一次摇动中0.5秒内的读数只算一次,
 * 3秒没有摇动则重新计数。
 */
public class ShakeDetector implements SensorEventListener {

	private static final float SHAKE_GRAVITY = 2.7f;
	private static final long SHAKE_SLOP_MS = 500;
	private static final long SHAKE_RESET_MS = 3000;

	private OnShakeListener listener;
	private long lastShake;
	private int count = 0;

	public interface OnShakeListener {
		void onShake(int count);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (listener == null) {
			return;
		}
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// Magnitude of the acceleration in units of g; e.g. values (0, 0, 29.4) give about 3.0,
		// which passes the 2.7 threshold.
		double gForce = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		if (gForce <= SHAKE_GRAVITY) {
			return;
		}
		// Event timestamps are in nanoseconds, so this converts them to milliseconds to compare
		// with the two limits.
		long now = event.timestamp / 1000000L;
		// The count check lets the first shake through whatever lastShake holds.
		if (count > 0 && now - lastShake < SHAKE_SLOP_MS) {
			return;
		}
		if (now - lastShake > SHAKE_RESET_MS) {
			count = 0;
		}
		lastShake = now;
		count++;
		listener.onShake(count);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
