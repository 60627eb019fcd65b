package com.norletra.core;

/**
 * A touch handed to the running State. The action codes are the ones GameManager switches on.
 */
public class InputEvent {
	public static final int ACTION_DOWN = 3;
	public static final int ACTION_MOVE = 4;
	public static final int ACTION_UP = 5;

	private int mAction;
	private float mX;
	private float mY;

	public InputEvent(int action, float x, float y) {
		mAction = action;
		mX = x;
		mY = y;
	}

	public int getAction() {
		return mAction;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}
}
