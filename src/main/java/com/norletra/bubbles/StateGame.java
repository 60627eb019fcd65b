/*
 * Game screen: every frame, draw and touch goes to the GameManager singleton, and this State
 * listens for its events. init registers the listener before restarting the game and starting the
 * next level, then asks MainActivity for a hint.
 */
package com.norletra.bubbles;

import com.norletra.core.Core;
import com.norletra.core.InputEvent;
import com.norletra.core.State;

/**
 * A game: runs GameManager and asks for the game-over dialogs when it reports the game finished.
 */
public class StateGame extends State implements GameListener {
	@Override
	public int init() {
		GameManager manager = GameManager.getInstance();
		manager.setListener(this);
		manager.restartGame(0);
		manager.nextLevel();
		Core.sendMessage(GameConfig.DEF_MSG_SHOW_HINT, null);
		return 0;
	}

	@Override
	public int term() {
		// Runs when Core replaces this State, for example on returning to the menu.
		GameManager.getInstance().finishGame();
		return 0;
	}

	@Override
	public int update() {
		GameManager.getInstance().update();
		return 0;
	}

	@Override
	public int render() {
		GameManager.getInstance().render();
		return 0;
	}

	@Override
	public boolean onTouchEvent(InputEvent input) {
		return GameManager.getInstance().onTouchEvent(input);
	}

	@Override
	public void notify(GameManager sender, int eventId) {
		// Only the finished event is acted on; MainActivity.gameOver then records the score and
		// shows the dialogs.
		if (eventId == GameManager.STATE_GAME_FINISHED) {
			Core.sendMessage(GameConfig.DEF_MSG_DLG_GAMEOVER, null);
		}
	}
}
