/*
 * Main menu State: 15 bubbles animate behind a centred column of four items. Play switches State
 * directly, while the other three items post message ids that MainActivity.onMessage turns into
 * dialogs. Every item plays the click sound when released on it.
 */
package com.norletra.bubbles;

import com.norletra.core.Core;
import com.norletra.core.InputEvent;
import com.norletra.core.Menu;
import com.norletra.core.Renderer;
import com.norletra.core.State;

/**
 * The main menu: Play, Highscores, Settings and Help over rising bubbles.
 */
public class StateMainMenu extends State {
	private static final int DEF_ANIMATED_BUBBLES = 15;

	private BubblesAnimation mAnimation;
	private Menu mMenu;

	@Override
	public int init() {
		// Covers the full screen, whose size Renderer knows from Core.init.
		mAnimation = new BubblesAnimation(DEF_ANIMATED_BUBBLES, Renderer.getWidth(), Renderer.getHeight());
		mAnimation.generate();

		GameConfig config = GameConfig.getInstance();
		mMenu = new Menu();
		mMenu.addItem(config.getMenuItem(Core.getString(R.string.menu_play), new MenuHandlerFx() {
			@Override
			public void onUp() {
				super.onUp();
				// Core.changeState calls this State's term, then StateGame.init, all within this
				// touch.
				Core.changeState(new StateGame());
			}
		}));
		mMenu.addItem(config.getMenuItem(Core.getString(R.string.menu_highscores), new MessageHandler(GameConfig.DEF_MSG_DLG_HIGHSCORE)));
		mMenu.addItem(config.getMenuItem(Core.getString(R.string.menu_settings), new MessageHandler(GameConfig.DEF_MSG_DLG_SETTINGS)));
		mMenu.addItem(config.getMenuItem(Core.getString(R.string.menu_help), new MessageHandler(GameConfig.DEF_MSG_DLG_HELP)));
		// Items added while the type is still POSITION_FREE are not placed, so setting CENTER last
		// lays out the whole column once. Four items 40 px high take 4·40 + 3·10 = 190 px, so the
		// top item starts at (height − 190) / 2.
		mMenu.setPositionType(Menu.POSITION_CENTER);
		return 0;
	}

	@Override
	public int term() {
		return 0;
	}

	@Override
	public int update() {
		return mAnimation.update();
	}

	@Override
	public int render() {
		mAnimation.render();
		// The bubbles are drawn first, so the menu sits on top.
		return mMenu.render();
	}

	@Override
	public boolean onTouchEvent(InputEvent input) {
		// Only the menu takes touches; the bubbles ignore them.
		return mMenu.onTouchEvent(input);
	}

	/**
	 * Clicks, then asks MainActivity for a dialog.
	 */
	private static class MessageHandler extends MenuHandlerFx {
		private int mMessage;

		MessageHandler(int message) {
			mMessage = message;
		}

		@Override
		public void onUp() {
			super.onUp();
			// super.onUp plays the click before the message is posted.
			Core.sendMessage(mMessage, null);
		}
	}
}
