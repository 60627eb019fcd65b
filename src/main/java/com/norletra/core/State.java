package com.norletra.core;

/**
 * One screen of the program. Core runs one State at a time: init when it starts, update and render
 * every frame, touches while no tracked dialog shows, term when the next State replaces it.
 */
public abstract class State {
	/**
	 * Returns 0, or an error code that Core.changeState hands back.
	 */
	public abstract int init();

	public abstract int term();

	public abstract int update();

	public abstract int render();

	public abstract boolean onTouchEvent(InputEvent input);
}
