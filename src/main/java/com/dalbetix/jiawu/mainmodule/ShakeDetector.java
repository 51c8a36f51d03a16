/*
 * Turns accelerometer readings into shake events: start registers this object for game-rate
 * updates and stop unregisters it. Each reading at least 70 ms after the last kept one is compared
 * with it, and when the change in acceleration per second reaches 150 every registered listener's
 * onShake runs.
 */
package com.dalbetix.jiawu.mainmodule;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;

/**
 * 摇一摇检测:加速度在短时间内变化很大时,通知监听者
 */
public class ShakeDetector implements SensorEventListener {

	/** 两次取样的最小间隔(毫秒) */
	private static final int UPDATE_INTERVAL = 70;
	/** 加速度变化速度的阈值(米/秒^3) */
	private static final int SPEED_THRESHOLD = 150;

	private SensorManager mSensorManager;
	private ArrayList<OnShakeListener> mListeners = new ArrayList<OnShakeListener>();
	private long mLastTime;
	private float mLastX, mLastY, mLastZ;

	public ShakeDetector(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void registerOnShakeListener(OnShakeListener listener) {
		// Registering the same listener twice keeps one entry, so it is not told twice.
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unregisterOnShakeListener(OnShakeListener listener) {
		mListeners.remove(listener);
	}

	public void start() {
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	public void stop() {
		mSensorManager.unregisterListener(this);
	}

	public void onSensorChanged(SensorEvent event) {
		// Sensor timestamps are nanoseconds; dividing by 1,000,000 gives milliseconds.
		long time = event.timestamp / 1000000;
		long interval = time - mLastTime;
		// 第一次取样只作记录
		boolean first = mLastTime == 0;
		if (!first && interval < UPDATE_INTERVAL) {
			return;
		}
		float dx = event.values[0] - mLastX;
		float dy = event.values[1] - mLastY;
		float dz = event.values[2] - mLastZ;
		mLastTime = time;
		mLastX = event.values[0];
		mLastY = event.values[1];
		mLastZ = event.values[2];
		// Change divided by the gap in ms, times 1000, gives a rate per second: a jump of 21.8
		// over 100 ms gives 218, above the threshold.
		double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 1000;
		if (!first && speed >= SPEED_THRESHOLD) {
			for (OnShakeListener listener : mListeners) {
				listener.onShake();
			}
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface OnShakeListener {
		void onShake();
	}
}
