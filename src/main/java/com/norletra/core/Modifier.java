package com.norletra.core;

import com.norletra.core.scene.SceneNode;

/**
 * Changes its node every frame from start() until it finishes; the node then leaves its Scene.
 */
public abstract class Modifier {
	private boolean mRunning = false;
	private boolean mFinished = false;

	public void start() {
		mRunning = true;
		mFinished = false;
	}

	public int update(SceneNode node) {
		if (mRunning) {
			onUpdate(node);
		}
		return 0;
	}

	public boolean isFinished() {
		return mFinished;
	}

	protected void finish() {
		mRunning = false;
		mFinished = true;
	}

	protected abstract int onUpdate(SceneNode node);
}
