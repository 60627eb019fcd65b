/*
 * Runs one bubble game session as a single shared instance. restartGame builds the play bounds,
 * the ground, the player and the top status bar, and nextLevel then loads a level and switches to
 * the level-started state, after which update and onTouchEvent drive play. Each update tick
 * advances the timer, the floating info texts and the ground, turns a bad collision into lost
 * energy and red feedback, scores removed bubbles, spawns new bubbles once the level's delay
 * passes, and checks for the end of the level or the game. restartGame must run before update,
 * render or onTouchEvent, because it creates the bounds, ground manager and status texts they use.
 */
package com.norletra.bubbles;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.InputEvent;
import com.norletra.core.Menu;
import com.norletra.core.MenuHandler;
import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.Timer;
import com.norletra.core.scene.Rectangle;
import com.norletra.core.scene.Scene;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;

public class GameManager {
	private static final String TAG = GameManager.class.getSimpleName();
	
	/**
	 * State codes handed to the listener and returned by getState; update and ground touches act
	 * only in STATE_LEVEL_STARTED.
	 */
	public static final int STATE_GAME_STARTED = 0;
	public static final int STATE_LEVEL_STARTED = 1;
	public static final int STATE_LEVEL_FINISHED = 2;
	public static final int STATE_LEVEL_FAILED = 3;
	public static final int STATE_GAME_FAILED = 4;
	public static final int STATE_GAME_FINISHED = 5;
	
	private static GameManager mInstance = null;
	
	private int mCurrentLevelId;
	private int mGameState;
	private Player mPlayer;
	/**
	 * True while the ground has accepted a drag; it holds back scoring in update and new bubbles
	 * in checkNextBubble until the finger lifts.
	 */
	private boolean mIsTouching;
	
	/**
	 * Screen margin scaled by Core.getScale, so a scale of 1.5 gives 6.
	 */
	private float mSpaceX;
	
	private Text mTxtScores;
	private Text mTxtLevel;
	private Text mTxtEnergy;
	private Text mTxtPause;
	private Text mTxtPauseMsg;
	
	private Sprite mBkgTop = null;
	private Sprite mBkgTopNormal = null;
	private Sprite mBkgTopFail = null;
	
	private int mStatusLevelSize;
	private int mStatusScoresSize;
	
	private Menu mMenu;
	private boolean mIsOptionsMenu;
	private MenuItem mMenuItemPauseNormal;
	private MenuItem mMenuItemPauseFail;
	
	private Rectangle mBounds;
	
	private Timer mTimer;

	private Level mLevel;
	private LevelManager mLevelManager;
	
	private GroundManager mGroundManager;
	
	private Scene mSceneInfo;
	
	private GameListener mListener;
	
	private boolean mGamePaused;

	/**
	 * The first call creates the instance, and its constructor builds the pause texts from the
	 * renderer size at that moment.
	 */
	public static synchronized GameManager getInstance() {
		if (null == mInstance) {
			mInstance = new GameManager();
		}
		return mInstance;
	}
	
	private GameManager() {
		Debug.inf(TAG, "GameManager contructor");
		
		mSpaceX = 4 * Core.getScale();
		mStatusLevelSize = (int)(14 * Core.getScale());
		mStatusScoresSize = (int)(20 * Core.getScale());

		mPlayer = new Player();
		mTimer = new Timer();
		mGamePaused = false;
		mLevelManager = new LevelManager();
		mSceneInfo = new Scene();
		
		initPauseMenu();
	}

	/**
	 * A levelToStart of 0 is later turned into level 1 by nextLevel.
	 */
	public void restartGame(final int levelToStart) {
		mGamePaused = false;
		mTimer.stop();
		// Stopping and then starting restarts the elapsed time that checkNextBubble compares
		// against the show delay.
		mTimer.start();
		
		// With offset 10 on a 480x800 screen and an ad height of 50, the bounds start at (10,10)
		// and measure 460x730.
		int offset = GameConfig.getInstance().getBoundsOffset();
		mBounds = new Rectangle(offset, offset,
				Renderer.getWidth() - (offset * 2), Renderer.getHeight() - Core.getAdHeight() - (offset * 2));
		mBounds.setColor(Color.WHITE);
		mBounds.setStyle(Paint.Style.STROKE);
		
		// A new ground manager is built on every restart, so the current difficulty and bounds
		// apply to each game.
		mGroundManager = new GroundManager(GameConfig.getInstance().getDifficulty(), mBounds.getRect());
		mIsTouching = false;
		
		mCurrentLevelId = levelToStart;
		
		mGroundManager.clear();
		
		// Drops floating score and level texts left over from the previous game.
		mSceneInfo.removeAll();
		
		initPlayer();
		initTopStatus();
		
		updateTopStatusLevel();
		updateTopStatusEnergy();
		updateTopStatusScores();
		
		// Update ignores this state; play begins only once nextLevel calls initLevel, which sets
		// STATE_LEVEL_STARTED.
		mGameState = STATE_GAME_STARTED;
		notifyListener();
	}
	
	public void update() {
		if (mGameState != STATE_LEVEL_STARTED) return;
		if (mGamePaused) return;
		
		mTimer.update();
		mSceneInfo.update();
		mGroundManager.update();
		
		// Every tick with a bad collision costs 1 energy and shows red bounds, the fail background
		// and a 50 ms vibration; any other tick restores the normal look.
		if (mGroundManager.wasCollisionBad()) {
			mPlayer.updateEnergy(-1);
			updateBounds(false);
			updateTopStatusEnergy();
			updateTopBkg(false);
			Core.vibrate(50);
		} else {
			updateBounds(true);
			updateTopBkg(true);
		}
		
		// Scores only while no drag is active; a release scores at once in onTouchEvent.
		if (!mIsTouching && mGroundManager.checkBounds()) {
			updateScores();
		}
		
		// Spawning runs before the status check, and that check may call nextLevel or end the game
		// in the same tick.
		checkNextBubble();
		checkGameStatus();
	}
	
	/**
	 * Later draws land on top, so while paused the pause texts replace the pause button over
	 * everything else.
	 */
	public void render() {
		mBounds.render();
		mGroundManager.render();
		drawTopStatus();
		mSceneInfo.render();
		
		if (mGamePaused)
			drawPauseMenu();
		else
			mMenu.render();
	}
	
	/**
	 * Only drops the listener, so later state changes notify nobody.
	 */
	public void finishGame() {
		mListener = null;
	}

	public boolean isGamePaused() {
		return mGamePaused;
	}
	
	/**
	 * Also pauses the timer that checkNextBubble reads and hides the pause button.
	 */
	public void pauseGame() {
		mGamePaused = true;
		mTimer.pause();
		mMenu.setVisible(false);
	}
	
	public void resumeGame() {
		mGamePaused = false;
		mTimer.resume();
		mMenu.setVisible(true);
	}
	
	public void setListener(final GameListener listener) {
		mListener = listener;
	}
	
	public void notifyListener() {
		if (mListener != null) {
	    	mListener.notify(this, mGameState);
	    }
	}
	
	public boolean isOptionsMenuEnabled() {
		return mIsOptionsMenu;
	}
	
	public void enableOptionsMenu() {
		mIsOptionsMenu = true;
	}
	
	public void disableOptionsMenu() {
		mIsOptionsMenu = false;
	}
	
	public boolean onTouchEvent(final InputEvent input) {		
		boolean ret = false;
		
		// The menu sees the touch first; if it consumes the touch, the ground never receives it.
		if ((mGameState == STATE_LEVEL_STARTED) && !mGamePaused) {
			ret = mMenu.onTouchEvent(input);
			if (ret) return ret;
			
			switch (input.getAction()) {
			case InputEvent.ACTION_DOWN:
				ret = mGroundManager.touchDown(input.getX(), input.getY());
				// Touching is marked only when the ground accepted the press.
				if (ret) mIsTouching = true;
				break;
				
			case InputEvent.ACTION_MOVE:
				ret = mGroundManager.touchMove(input.getX(), input.getY());
				if (ret) {
					mIsTouching = true;
					if (mGroundManager.wasCollisionGood()) {
						// Sound 7 plays on each accepted move that made a good collision.
						Resources.playSound(7, 0);
					}
				}
				break;
			
			case InputEvent.ACTION_UP:
				ret = mGroundManager.touchUp(input.getX(), input.getY());
				// Touching clears on every release, whatever the ground returned, and the bounds
				// are checked right away, so a release scores without waiting for update.
				mIsTouching = false;
				if (mGroundManager.checkBounds()) updateScores();
				break;
				
			default:
				break;
			}
		}
		else if ((mGameState == STATE_LEVEL_STARTED) && mGamePaused) {
			// Any touch down resumes a paused game
			if (input.getAction() == InputEvent.ACTION_DOWN)
				resumeGame();
		}
		
		return ret;
	}
	
	public void nextLevel() {
		Debug.inf(TAG, "Going to play: " + mCurrentLevelId + " level");
		
		boolean jumped = false;
		int jumpedTo = 0;
		
		// A fresh game starts at the level given to restartGame, where 0 means level 1, and fills
		// the ground with the default number of bubbles using that level's weights and types.
		if (mGameState == STATE_GAME_STARTED) {
			if (mCurrentLevelId == 0) mCurrentLevelId++;
			initLevel();
			
			mGroundManager.randomize(
			        GameConfig.getInstance().getDefaultBubblesCounter(),
			        mLevel.getMinWeight(),
			        mLevel.getMaxWeight(),
			        mLevel.getTypesCount());
		} else {
			// Skip every level whose points limit is already reached
			while (mPlayer.getScores() >= mLevel.getPointsLimit()) {
				mCurrentLevelId++;
				initLevel();
				jumpedTo++;
			}
			
			if (jumpedTo > 1) jumped = true;
		}
		
		// Energy is refilled on every level change, including a jump over several levels.
		mPlayer.initEnergy();
		updateTopStatusLevel();
		updateTopStatusEnergy();
		
		prepareLevelInfo(jumped);
	}
	
	public Player getPlayer() {
		return mPlayer;
	}
	
	public int getState() {
		return mGameState;
	}
	
	public boolean isTopScore() {
		return true;
	}
	
	private void initPlayer() {
		mPlayer.setCurrentLevel(mCurrentLevelId);
		mPlayer.init();
	}
	
	/**
	 * Called once per loaded level, so a jump over several levels notifies the listener once for
	 * each.
	 */
	private void initLevel() {
		Debug.inf(TAG, "initLevel");
		
    	mGameState = STATE_LEVEL_STARTED;
    	mPlayer.setCurrentLevel(mCurrentLevelId);

    	mLevel = prepareLevel(mCurrentLevelId);
    	
    	notifyListener();
	}
	
	private void checkGameStatus() {
		// Energy is checked first, so when energy runs out in the same tick the points limit is
		// reached, the game ends.
		if (mPlayer.getEnergy() <= 0) {
			gameFinished();
		} else
			if (mPlayer.getScores() >= mLevel.getPointsLimit()) {
				levelFinished();
			}
	}
	
	private void levelFinished() {
		Resources.playSound(4, 0);
		nextLevel();
	}
	
	private void gameFinished() {
		Debug.inf(TAG, "Game finished!");
		Resources.playSound(5, 0);
		// Stores the score only when GameConfig reports that it beats the saved top score.
		if (GameConfig.getInstance().isTopScore(mPlayer.getScores()))
			GameConfig.getInstance().setTopScore(mPlayer.getScores());
		
		mGameState = STATE_GAME_FINISHED;
		notifyListener();
	}
	
	private void drawTopStatus() {
		mBkgTop.render();
		mTxtLevel.render();
		mTxtScores.render();
		mTxtEnergy.render();
	}
	
	private void initTopStatus() {
		mTxtScores = new Text("0", (int)(mSpaceX), mStatusScoresSize, mStatusScoresSize, Color.WHITE);
		mTxtLevel = new Text(Core.getString(R.string.level), (int)mSpaceX, mStatusLevelSize, mStatusLevelSize, Color.WHITE);
		mTxtEnergy = new Text(Core.getString(R.string.energy), (int)mSpaceX, mStatusLevelSize, mStatusLevelSize, Color.WHITE);
		mBkgTopNormal = new Sprite(R.drawable.bkg_top_normal, 0, 0);
		mBkgTopFail = new Sprite(R.drawable.bkg_top_fail, 0, 0);
		mBkgTop = mBkgTopNormal;
		// The pause button sits at the right edge just below the top background: x is the
		// background width minus the button width minus the margin, and y is the background height
		// plus the margin. Both variants share this spot, so swapping them does not move the
		// button.
		float x = mBkgTop.getWidth() - mMenuItemPauseNormal.getWidth() - mSpaceX;
		float y = mBkgTop.getHeight() + mSpaceX;
		mMenuItemPauseNormal.setCoordsXY(x, y);
		mMenuItemPauseFail.setCoordsXY(x, y);
	}
	
	private void updateTopStatusLevel() {
		mTxtLevel.setText(Core.getString(R.string.level) + " " + Integer.toString(mPlayer.getLevel()));
	}
	
	private void updateTopStatusEnergy() {
		mTxtEnergy.setText(Core.getString(R.string.energy) + " " + Integer.toString(mPlayer.getEnergy()));
		// Energy of 10 or less turns red. The x position is recomputed after every text change
		// because the width varies with the number of digits.
		if (mPlayer.getEnergy() <= 10)
			mTxtEnergy.setColor(Color.RED);
		else
			mTxtEnergy.setColor(Color.WHITE);
			
		mTxtEnergy.setCoordsX(Renderer.getWidth() - mTxtEnergy.getWidth() - mSpaceX);
	}
	
	private void updateTopStatusScores() {
		mTxtScores.setText(Integer.toString(mPlayer.getScores()));
		// Re-centres horizontally, since the width of the score text changes as it grows.
		mTxtScores.setCoordsX((Renderer.getWidth() - mTxtScores.getWidth()) / 2);
	}
	
	private void updateScores() {
		// Points are 100 times the removed value times the level factor, truncated; a value of 3
		// with factor 1.5 gives 450.
		int scores = (int) (100.0 * mGroundManager.getBubbleRemovedValue() * mLevel.getPointsFactor());
		mPlayer.updateScores(scores);
		updateTopStatusScores();
		prepareScoreInfo(scores);
		
		// Sound 6 plays only when the limit is not yet reached, since reaching it leads to
		// levelFinished, which plays sound 4.
		if (mPlayer.getScores() < mLevel.getPointsLimit()) {
			Resources.playSound(6, 0);
		}
	}
	
	private void checkNextBubble() {
		// The timer restarts after each check that passes, even if no bubble was added, so spawns
		// keep to the show delay.
		if (!mIsTouching && (mTimer.getTimeElapsedMillis() >= mLevel.getShowDelay())) {
			Debug.inf(TAG, "Time elapsed (" + mTimer.getTimeElapsedMillis() + ")");
			boolean added = mGroundManager.generateMultiBubbles(
					mLevel.getTypesCount(),
					mLevel.getNewAtOnce(),
					mLevel.getMinWeight(),
					mLevel.getMaxWeight());
			if (added)
				Resources.playSound(8, 0);
			mTimer.stop();
			mTimer.start();
		}
	}
	
	private void prepareLevelInfo(boolean jumped) {
		int size = (int) (40 * Core.getScale());
		String str;
		if (jumped)
			str = Core.getString(R.string.jumped_to) + " ";
		else
			str = Core.getString(R.string.level) + " ";
		// The y of 100 is replaced by the centred coordinates below; starting at alpha 0 leaves
		// the modifier to fade the text in.
		Text info = new Text(str + mPlayer.getLevel(), 0, 100, size, Color.WHITE);
		ModifierInfo modifier = new ModifierInfo(10, -1);
		modifier.start();
		info.setTypeface(Typeface.DEFAULT_BOLD);
		float x = (Renderer.getWidth() - info.getWidth()) / 2;
		float y = (Renderer.getHeight() - info.getHeight()) / 2;
		info.setCoordsXY(x, y);
		info.setAlpha(0);
		info.addModifier(modifier);
		mSceneInfo.addNode(info);
	}
	
	private void prepareScoreInfo(int score) {
		int size = (int) (20 * Core.getScale());
		Text info = new Text(Integer.toString(score), 0, 100, size, Color.WHITE);
		ModifierInfo modifier = new ModifierInfo(15, 1);
		modifier.start();
		info.setTypeface(Typeface.DEFAULT_BOLD);
		float x = (Renderer.getWidth() - info.getWidth()) / 2;
		float y = (Renderer.getHeight() - info.getHeight()) / 2;
		info.setCoordsXY(x, y);
		info.setAlpha(0);
		info.addModifier(modifier);
		mSceneInfo.addNode(info);
	}
	
	/**
	 * Built once in the constructor; the hint line sits two hint-text heights below the paused
	 * title.
	 */
	private void initPauseMenu() {
		int size = (int) (30 * Core.getScale());
		Text info = new Text(Core.getString(R.string.game_paused), 0, 100, size, Color.WHITE);
		float x = (Renderer.getWidth() - info.getWidth()) / 2;
		float y = (Renderer.getHeight() - info.getHeight()) / 2;
		info.setCoordsXY(x, y);
		mTxtPause = info;
		
		size = (int) (20 * Core.getScale());
		Text infoMsg = new Text(Core.getString(R.string.game_paused_info), 0, 100, size, Color.WHITE);
		x = (Renderer.getWidth() - infoMsg.getWidth()) / 2;
		y = y + size * 2;
		infoMsg.setCoordsXY(x, y);
		mTxtPauseMsg = infoMsg;
		
		mMenu = new Menu();
		MenuHandler hdl = new MenuHandlerFx() {
			@Override
			public void onDown() { }
			@Override
			public void onMove() { }
			@Override
			public void onUp() {
				// Only the release acts: it runs the base handler first and then pauses the game.
				super.onUp();
				GameManager.this.onMenuPause();
			}
		};
		// The same drawable serves as the normal and the pressed image, so the button does not
		// change on touch.
		Sprite sprNormal = new Sprite(R.drawable.btn_menu_pause, 0, 0);
		Sprite sprHover = new Sprite(R.drawable.btn_menu_pause, 0, 0);
		mMenuItemPauseNormal = new MenuItem(sprNormal, sprHover, sprHover, hdl);
		
		Sprite sprNormalFail = new Sprite(R.drawable.btn_menu_pause_fail, 0, 0);
		Sprite sprHoverFail = new Sprite(R.drawable.btn_menu_pause_fail, 0, 0);
		mMenuItemPauseFail = new MenuItem(sprNormalFail, sprHoverFail, sprHoverFail, hdl);
		
		// Only the normal button is added; updateTopBkg swaps slot 0 between the normal and the
		// fail variants.
		mMenu.addItem(mMenuItemPauseNormal);
		mMenu.setPositionType(Menu.POSITION_FREE);
	}
	
	private void onMenuPause() {
		pauseGame();
	}
	
	private void drawPauseMenu() {
		mTxtPause.render();
		mTxtPauseMsg.render();
	}
	
	private Level prepareLevel(int number) {
		return mLevelManager.load(number);
	}
	
	private void updateBounds(boolean ok) {
		int color = (ok) ? Color.WHITE : Color.RED;
		mBounds.setColor(color);
	}
	
	private void updateTopBkg(boolean ok) {
		mBkgTop = (ok) ? mBkgTopNormal : mBkgTopFail;
		MenuItem item = (ok) ? mMenuItemPauseNormal : mMenuItemPauseFail;
		// Runs on every update tick, so slot 0 always matches the current collision state.
		mMenu.replaceItem(0, item);
	}
}
