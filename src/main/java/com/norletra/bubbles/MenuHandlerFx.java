package com.norletra.bubbles;

import com.norletra.core.MenuHandler;

/**
 * A menu handler that clicks when the item is released.
 */
public class MenuHandlerFx implements MenuHandler {
	@Override
	public void onDown() {
	}

	@Override
	public void onMove() {
	}

	@Override
	public void onUp() {
		Resources.playSound(3, 0);
	}
}
