package com.norletra.bubbles;

import com.norletra.core.SoundManager;

/**
 * The game's sounds by id: 3 click, 4 level done, 5 game over, 6 scored, 7 merged, 8 new bubbles.
 */
public class Resources {
	public static void load() {
		SoundManager.init();
		SoundManager.load(3, R.raw.click);
		SoundManager.load(4, R.raw.level_done);
		SoundManager.load(5, R.raw.game_over);
		SoundManager.load(6, R.raw.scored);
		SoundManager.load(7, R.raw.merged);
		SoundManager.load(8, R.raw.new_bubbles);
	}

	public static void playSound(int id, int loop) {
		SoundManager.play(id, loop);
	}
}
