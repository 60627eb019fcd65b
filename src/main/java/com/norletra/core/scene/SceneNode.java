package com.norletra.core.scene;

import com.norletra.core.Modifier;

/**
 * A thing in a Scene. A node that has finished (its modifier ended, or it finished itself) leaves
 * its Scene on the scene's next update.
 */
public abstract class SceneNode {
	protected Vector3d mCoords;
	protected int mAlpha;
	protected boolean mFinished;
	private Modifier mModifier;

	public SceneNode() {
		mCoords = new Vector3d(0, 0, 0);
		mAlpha = 255;
		mFinished = false;
	}

	public abstract int onUpdate();

	public abstract int onRender();

	public int update() {
		if (mModifier != null) {
			mModifier.update(this);
			if (mModifier.isFinished()) {
				mFinished = true;
			}
		}
		return onUpdate();
	}

	public int render() {
		return onRender();
	}

	public boolean isFinished() {
		return mFinished;
	}

	public void addModifier(Modifier modifier) {
		mModifier = modifier;
	}

	public float getCoordsX() {
		return mCoords.x;
	}

	public float getCoordsY() {
		return mCoords.y;
	}

	public void setCoordsXY(float x, float y) {
		mCoords.x = x;
		mCoords.y = y;
	}

	public void setCoordsX(float x) {
		mCoords.x = x;
	}

	/**
	 * Moves the node by the given offsets.
	 */
	public void updateCoordsXY(float dx, float dy) {
		mCoords.x += dx;
		mCoords.y += dy;
	}

	public void setAlpha(int alpha) {
		mAlpha = alpha;
	}

	public int getWidth() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	/**
	 * True inside the node's box, its coords being the top-left corner.
	 */
	public boolean isCollisionPoint(float x, float y) {
		return x >= mCoords.x && x < mCoords.x + getWidth() &&
		       y >= mCoords.y && y < mCoords.y + getHeight();
	}
}
