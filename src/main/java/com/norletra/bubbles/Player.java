/*
 * Holds the running game's level, score and energy. init resets score and energy but leaves the
 * level, which only setCurrentLevel sets.
 */
package com.norletra.bubbles;

/**
 * The player's level, scores and energy in the running game.
 */
public class Player {
	private int mLevel;
	private int mScores;
	private int mEnergy;

	public void init() {
		mScores = 0;
		initEnergy();
	}

	public void initEnergy() {
		mEnergy = GameConfig.DEF_DEFAULT_ENERGY;
	}

	public void setCurrentLevel(int level) {
		mLevel = level;
	}

	public int getLevel() {
		return mLevel;
	}

	public int getScores() {
		return mScores;
	}

	public void updateScores(int delta) {
		mScores += delta;
	}

	public int getEnergy() {
		return mEnergy;
	}

	/**
	 * Delta may be negative; energy is not clamped here.
	 */
	public void updateEnergy(int delta) {
		mEnergy += delta;
	}
}
