package com.norletra.core;

import com.norletra.core.scene.SceneNode;

/**
 * One menu entry: its normal look, and its hover look while it is pressed. Every caller passes its
 * hover look as the third too, so that one is not kept.
 */
public class MenuItem {
	private SceneNode mNormal;
	private SceneNode mHover;
	private MenuHandler mHandler;
	private boolean mPressed;

	public MenuItem(SceneNode normal, SceneNode hover, SceneNode third, MenuHandler handler) {
		mNormal = normal;
		mHover = hover;
		mHandler = handler;
		mPressed = false;
	}

	public int getWidth() {
		return mNormal.getWidth();
	}

	public int getHeight() {
		return mNormal.getHeight();
	}

	public void setCoordsXY(float x, float y) {
		mNormal.setCoordsXY(x, y);
		mHover.setCoordsXY(x, y);
	}

	public boolean isCollisionPoint(float x, float y) {
		return mNormal.isCollisionPoint(x, y);
	}

	public void setPressed(boolean pressed) {
		mPressed = pressed;
	}

	public MenuHandler getHandler() {
		return mHandler;
	}

	public void render() {
		if (mPressed) {
			mHover.render();
		}
		else {
			mNormal.render();
		}
	}
}
