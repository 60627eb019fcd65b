package com.norletra.core;

/**
 * Called by Menu for a touch on its item: down, each move while it is held, up on the item.
 */
public interface MenuHandler {
	void onDown();

	void onMove();

	void onUp();
}
