/*
 * Stopwatch on uptimeMillis that subtracts paused stretches: pause notes when it began, resume
 * adds the gap to a running total, and while paused update measures up to the pause moment.
 */
package com.norletra.core;

import android.os.SystemClock;

/**
 * Milliseconds since start() on Android's clock, leaving out paused time. The value is refreshed
 * by update().
 */
public class Timer {
	private long mStart;
	private long mPausedAt;
	private long mPausedTotal;
	private long mElapsed;
	private boolean mRunning;
	private boolean mPaused;

	public void start() {
		mStart = SystemClock.uptimeMillis();
		mPausedTotal = 0;
		mElapsed = 0;
		mPaused = false;
		mRunning = true;
	}

	/**
	 * Zeroes the value; start is needed before it counts again.
	 */
	public void stop() {
		mRunning = false;
		mPaused = false;
		mElapsed = 0;
	}

	public void pause() {
		if (mRunning && !mPaused) {
			mPaused = true;
			mPausedAt = SystemClock.uptimeMillis();
		}
	}

	public void resume() {
		if (mPaused) {
			mPausedTotal += SystemClock.uptimeMillis() - mPausedAt;
			mPaused = false;
		}
	}

	public void update() {
		if (mRunning) {
			// For example, start at 1000, pause at 3000, resume at 5000 and update at 6000 gives
			// 6000 − 1000 − 2000 = 3000.
			long now = mPaused ? mPausedAt : SystemClock.uptimeMillis();
			mElapsed = now - mStart - mPausedTotal;
		}
	}

	public long getTimeElapsedMillis() {
		return mElapsed;
	}
}
