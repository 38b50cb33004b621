/*
 * Drives a rebound spring system by hand: start zeroes a simulated clock, and each step advances
 * it by timeStep, loops the system once and returns whether it is idle.
 */
package com.pelvobex.cn.ui.widget.ToggleButton.rebound;

import com.facebook.rebound.SpringLooper;

public class SteppingLooper extends SpringLooper {

	private boolean mStarted;
	private long mLastTime;

	public void start() {
		mStarted = true;
		mLastTime = 0;
	}

	public boolean step(long timeStep) {
		boolean idle = false;
		if (mSpringSystem != null && mStarted) {
			long time = mLastTime + timeStep;
			mSpringSystem.loop(time);
			mLastTime = time;
			idle = mSpringSystem.getIsIdle();
		}
		return idle;
	}

	public void stop() {
		mStarted = false;
	}
}
