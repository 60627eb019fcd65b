/*
 * Each test begins on the main menu that Harness opens, reaches a game state by taps, drags and
 * dialog clicks, and checks both what shows (pixels, texts, toasts, sounds, dialogs) and private
 * fields read by reflection. Board tests use playQuiet so the bubbles they add are the only ones
 * on the field. Score and energy are often set straight through Player to reach a new level or the
 * end of a game without playing it out. Nothing moves until a test idles the main looper, so each
 * check that expects a frame, sound or dialog comes after an idle.
 */
package com.norletra.bubbles;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.norletra.core.Core;
import com.norletra.core.Renderer;
import com.norletra.core.SoundManager;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Vector2d;
import com.norletra.online.ScoreService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

/**
 * One test a feature, started from MainActivity and driven by touches and dialog clicks.
 */
public class FeaturesTest extends Harness {
	/**
	 * Core keeps the current state in a static field, so it is read from the class; tests compare
	 * it with StateMainMenu or StateGame.
	 */
	private static Object state() {
		return get(Core.class, "mState");
	}

	/**
	 * Robolectric's shadow Vibrator reports a vibration running at the moment of the call, so
	 * callers check soon after the bad collision that starts it.
	 */
	private static boolean vibrating(Context context) {
		return shadowOf((Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	/** Opens the name editor, types the name and saves; returns what the field held. */
	private static String saveName(DlgSettings settings, String name) {
		click(settings, R.id.settingsBtnNickEdit);
		AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = (EditText)shadowOf(editor).getView();
		input.setText(name);
		// Read back before the dialog closes, so any input filter on the field shows as a
		// difference between the argument and the returned text.
		String typed = input.getText().toString();
		editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(50);
		return typed;
	}

	@Test
	public void startShowsMenuWithRisingBubblesAndHover() {
		// The menu comes up with no touch; Harness.startApp has already launched MainActivity.
		assertTrue(state() instanceof StateMainMenu);
		assertEquals(4, ((Vector<?>)get(get(state(), "mMenu"), "mItems")).size());
		// The first node of the mAnimation scene is a rising bubble; screen y grows downward, so a
		// smaller y after 300 ms means it moved up.
		SceneNode bubble = nodes(state(), "mAnimation").get(0);
		float y = bubble.getCoordsY();
		idle(300);
		assertTrue(bubble.getCoordsY() < y);
		// Play sits at y 136 and the sampled point is inside its item; pressing changes the colour
		// there, and lifting far away at (10, 10) restores it without starting a game.
		int normal = pixel(40, 115);
		touch(MotionEvent.ACTION_DOWN, 160, 136);
		assertNotEquals(normal, pixel(40, 115));
		touch(MotionEvent.ACTION_UP, 10, 10);
		assertEquals(normal, pixel(40, 115));
		assertTrue(state() instanceof StateMainMenu);
	}

	@Test
	public void playStartsLevelOneWithFortyBubbles() {
		GameManager game = play();
		assertTrue(state() instanceof StateGame);
		assertEquals(1, game.getPlayer().getLevel());
		GroundManager ground = get(game, "mGroundManager");
		// Placing gives up on a crowded field after 50 tries, so a start may come up short: play again.
		for (int i = 0; i < 5 && ground.getBubbles().getNodes().size() != 40; i++) {
			// The field is read again after each restart so the count comes from the manager the
			// game holds now; at most six starts are tried in all.
			game.restartGame(0);
			game.nextLevel();
			ground = get(game, "mGroundManager");
		}
		assertEquals(40, ground.getBubbles().getNodes().size());
		android.graphics.Rect bounds = ((com.norletra.core.scene.Rectangle)get(game, "mBounds")).getRect();
		for (SceneNode node : ground.getBubbles().getNodes()) {
			assertTrue(bounds.contains((int)node.getCoordsX(), (int)node.getCoordsY()));
		}
		// The start toast is one of four messages, any of which passes.
		assertTrue(Arrays.asList(activity.getString(R.string.toast_start_1), activity.getString(R.string.toast_start_2),
				activity.getString(R.string.toast_start_3), activity.getString(R.string.toast_start_4))
				.contains(ShadowToast.getTextOfLatestToast()));
		assertEquals("Level 1", text(game, "mTxtLevel"));
		assertEquals("0", text(game, "mTxtScores"));
		assertEquals("Energy 100", text(game, "mTxtEnergy"));
		// OR-ing in 0xff000000 sets the alpha byte to full, so only the red, green and blue parts
		// are compared.
		assertEquals(Color.rgb(24, 78, 119), pixel(292, 40) | 0xff000000);
	}

	@Test
	public void dragMovesAndThrowSlides() {
		GroundManager ground = playQuiet();
		// Centre (100, 200), weight 0.25, colour type 0; the touch at x 110 lands inside it.
		Bubble bubble = new Bubble(100, 200, 0.25f, 0);
		ground.addBubble(bubble);
		// Sampled 35 px right of the centre, where a selected bubble is drawn differently from an
		// idle one.
		int before = pixel(135, 200);
		touch(MotionEvent.ACTION_DOWN, 110, 200);
		assertTrue(bubble.isActive());
		assertNotEquals(before, pixel(135, 200));
		for (int x = 120; x <= 160; x += 10) {
			idle(33);
			touch(MotionEvent.ACTION_MOVE, x, 200);
		}
		// The finger went from 110 to 160, so the bubble follows by the same 50 px: its centre
		// goes from 100 to 150.
		assertEquals(150, bubble.getCenterX(), 0.01);
		touch(MotionEvent.ACTION_UP, 160, 200);
		idle(100);
		float sliding = bubble.getCenterX();
		idle(500);
		// After release the bubble keeps sliding right but slows, ending less than 12 px past the
		// release point after a further 500 ms.
		assertTrue(sliding > 150 && bubble.getCenterX() > sliding && bubble.getCenterX() < 162);
	}

	@Test
	public void sameColourMergesAndGrows() {
		GroundManager ground = playQuiet();
		Bubble dragged = new Bubble(100, 200, 0.25f, 2);
		Bubble other = new Bubble(200, 200, 0.25f, 2);
		ground.addBubble(dragged);
		ground.addBubble(other);
		// Both have type 2, so the one that is not dragged stays in the list and takes in the
		// dragged one: weights 0.25 and 0.25 give 0.3125.
		drag(100, 200, 200, 200);
		assertEquals(Arrays.asList(other), ground.getBubbles().getNodes());
		assertEquals(0.3125f, other.getWeight(), 1e-6);
		assertTrue(played(R.raw.merged));
		assertFalse(nodes(ground, "mParticles").isEmpty());
		// Merge particles are gone within a second.
		idle(1000);
		assertTrue(nodes(ground, "mParticles").isEmpty());
	}

	@Test
	public void wrongColourCostsEnergyWhileSelected() {
		GroundManager ground = playQuiet();
		GameManager game = GameManager.getInstance();
		ground.addBubble(new Bubble(100, 200, 0.25f, 0));
		ground.addBubble(new Bubble(200, 200, 0.25f, 1));
		// Radius for weight 0.25 is (int)(0.25 * 300) / 2 / 2 = 18, so centres 20 px apart overlap
		// and the type 0 and type 1 bubbles collide while the finger holds one.
		drag(100, 200, 180, 200);
		idle(300);
		Player player = game.getPlayer();
		assertTrue(player.getEnergy() < 100);
		assertEquals(Color.RED, ((Paint)get(get(game, "mBounds"), "mPaint")).getColor());
		// A bad collision turns the bounds paint red and swaps the top background for the fail
		// one.
		assertSame(get(game, "mBkgTopFail"), get(game, "mBkgTop"));
		assertTrue(vibrating(activity));
		// Adds the difference so energy becomes exactly 11, at which the energy text is drawn red.
		player.updateEnergy(11 - player.getEnergy());
		idle(70);
		assertEquals(Color.RED, textColor(get(game, "mTxtEnergy")));
		touch(MotionEvent.ACTION_UP, 180, 200);
		tap(250, 400);
		// Once the finger is lifted and a tap lands on an empty spot, energy stays put and the
		// bounds return to white.
		int energy = player.getEnergy();
		idle(300);
		assertEquals(energy, player.getEnergy());
		assertEquals(Color.WHITE, ((Paint)get(get(game, "mBounds"), "mPaint")).getColor());
		ground.addBubble(new Bubble(100, 300, 0.25f, 0));
		tap(100, 300);
		// The tapped bubble is replaced by one of another colour at the same place; a finished tap
		// holds nothing, so no energy is lost.
		ground.clear();
		ground.addBubble(new Bubble(100, 300, 0.25f, 1));
		energy = player.getEnergy();
		idle(300);
		assertEquals(energy, player.getEnergy());
	}

	@Test
	public void bubbleMovedOrThrownOutScores() {
		GroundManager ground = playQuiet();
		GameManager game = GameManager.getInstance();
		Bubble moved = new Bubble(100, 400, 0.25f, 0);
		Bubble thrown = new Bubble(250, 440, 0.25f, 1);
		ground.addBubble(moved);
		ground.addBubble(thrown);
		// A 65 px drag gives six moves and carries the bubble below the play area, so it is
		// removed and scored while the finger is still down.
		drag(100, 400, 100, 465);
		touch(MotionEvent.ACTION_UP, 100, 465);
		// Points are 100 times the bubble's value times level one's points factor of 1.
		int score = (int)(100.0 * moved.getValue() * 1);
		assertEquals(score, game.getPlayer().getScores());
		assertEquals(Integer.toString(score), text(game, "mTxtScores"));
		assertTrue(texts(nodes(game, "mSceneInfo")).contains(Integer.toString(score)));
		assertTrue(played(R.raw.scored));
		// A short 15 px move and release leaves the bubble in place at first; its slide carries it
		// out within 300 ms.
		touch(MotionEvent.ACTION_DOWN, 250, 440);
		touch(MotionEvent.ACTION_MOVE, 250, 455);
		touch(MotionEvent.ACTION_UP, 250, 455);
		assertEquals(Arrays.asList(thrown), ground.getBubbles().getNodes());
		idle(300);
		assertTrue(ground.getBubbles().getNodes().isEmpty());
		// Both bubbles weigh 0.25, so the thrown one earns the same points, doubling the score.
		assertEquals(score * 2, game.getPlayer().getScores());
		idle(2000);
		assertTrue(nodes(game, "mSceneInfo").isEmpty());
	}

	@Test
	public void newBubblesComeOnlyWhileNoFingerIsDown() {
		GroundManager ground = playQuiet();
		((Level)get(GameManager.getInstance(), "mLevel")).setShowDelay(1000);
		Vector<SceneNode> bubbles = ground.getBubbles().getNodes();
		idle(1100);
		assertEquals(1, bubbles.size());
		assertTrue(played(R.raw.new_bubbles));
		assertFalse(nodes(ground, "mParticles").isEmpty());
		Bubble bubble = (Bubble)bubbles.get(0);
		// A finger held down on the new bubble stops further rounds: the count is still one after
		// 1500 ms.
		touch(MotionEvent.ACTION_DOWN, bubble.getCenterX(), bubble.getCenterY());
		idle(1500);
		assertEquals(1, bubbles.size());
	}

	@Test
	public void levelsAdvanceAndJump() {
		GameManager game = play();
		Player player = game.getPlayer();
		// 1000 points reach level one's limit of 1000, so the player moves to level 2.
		player.updateScores(1000);
		idle(50);
		assertEquals(2, player.getLevel());
		assertTrue(texts(nodes(game, "mSceneInfo")).contains("Level 2"));
		assertTrue(played(R.raw.level_done));
		player.updateEnergy(-30);
		// The total becomes 5000, which also meets level three's limit of 5000, so the player
		// lands on level 4, the info says it jumped, and energy is refilled to 100.
		player.updateScores(4000);
		idle(50);
		assertEquals(4, player.getLevel());
		assertEquals("Level 4", text(game, "mTxtLevel"));
		assertTrue(texts(nodes(game, "mSceneInfo")).contains("Jumped to 4"));
		assertEquals(100, player.getEnergy());
		game.restartGame(3);
		game.nextLevel();
		assertEquals(GameManager.STATE_LEVEL_STARTED, game.getState());
		assertEquals("Level 3", text(game, "mTxtLevel"));
		assertEquals(5000, ((Level)get(game, "mLevel")).getPointsLimit());
	}

	@Test
	public void pauseButtonPausesAndTouchResumes() {
		GameManager game = play();
		// The pause button sits near the top right corner of the screen.
		tap(292, 54);
		assertTrue(game.isGamePaused());
		assertEquals("Game paused", text(game, "mTxtPause"));
		assertTrue(played(R.raw.click));
		int energy = game.getPlayer().getEnergy();
		// Energy drops to zero while paused, yet no game over dialog appears.
		game.getPlayer().updateEnergy(-energy);
		idle(200);
		assertNull(dialog(DlgGameOver.class));
		tap(160, 300);
		assertFalse(game.isGamePaused());
	}

	@Test
	public void energyOutEndsGameAndBackGoesToMenu() {
		play();
		// A score of 300 brings up no top score dialog; the submit question opens above the game
		// over dialog.
		DlgGameOver over = endGame(300);
		assertTrue(played(R.raw.game_over));
		assertEquals("300", ((TextView)over.findViewById(R.id.gameOverTxtScores)).getText().toString());
		assertEquals(activity.getString(R.string.dlg_game_over_score),
				((TextView)over.findViewById(R.id.gameOverTxtScoresTitle)).getText().toString());
		assertNull(dialog(DlgTopScore.class));
		assertTrue(front() instanceof DlgSubmitScore);
		// Back on the game over dialog returns to the main menu.
		over.onBackPressed();
		assertTrue(state() instanceof StateMainMenu);
	}

	@Test
	public void localHighscoresListBestFirst() {
		// Menu items sit 66 px apart from Play at y 136: 202 opens highscores, 268 settings, 334
		// help.
		tap(160, 202);
		click(front(), R.id.highscoresEntryBtnLocal);
		// Before any game the local table has no rows at all.
		assertEquals(0, ((TableLayout)front().findViewById(R.id.scoreboard)).getChildCount());
		click(front(), R.id.scoresBtnOk);
		play();
		click(endGame(300), R.id.gameOverBtnPlayAgain);
		click(endGame(500), R.id.gameOverBtnMainMenu);
		tap(160, 202);
		click(front(), R.id.highscoresEntryBtnLocal);
		TableLayout table = (TableLayout)front().findViewById(R.id.scoreboard);
		// One header row and one row for each of the two games, best score first.
		assertEquals(3, table.getChildCount());
		for (int row = 1; row < 3; row++) {
			TableRow tr = (TableRow)table.getChildAt(row);
			assertEquals(row + ". ", ((TextView)tr.getChildAt(0)).getText().toString());
			assertEquals("Player", ((TextView)tr.getChildAt(1)).getText().toString());
			assertEquals(row == 1 ? "500" : "300", ((TextView)tr.getChildAt(4)).getText().toString());
		}
		// Neighbouring rows have different background colours.
		assertNotEquals(((android.graphics.drawable.ColorDrawable)table.getChildAt(1).getBackground()).getColor(),
				((android.graphics.drawable.ColorDrawable)table.getChildAt(2).getBackground()).getColor());
		click(front(), R.id.scoresBtnOk);
		// The qualifier applies to dialogs opened afterwards; at xhdpi the name is drawn at 28 and
		// the rank at (int)(0.8 * 28) = 22.
		RuntimeEnvironment.setQualifiers("+xhdpi");
		tap(160, 202);
		click(front(), R.id.highscoresEntryBtnLocal);
		TableRow row = (TableRow)((TableLayout)front().findViewById(R.id.scoreboard)).getChildAt(1);
		float name = ((TextView)row.getChildAt(1)).getTextSize();
		assertEquals(28, name, 0);
		assertEquals((int)(0.8f * name), ((TextView)row.getChildAt(0)).getTextSize(), 0);
	}

	@Test
	public void submitSendsOnceAndOnlineListsIt() {
		play();
		DlgGameOver over = endGame(712);
		click(over, R.id.gameOverBtnSubmit);
		// Submitting disables the button, so the same score cannot be sent twice.
		assertFalse(over.findViewById(R.id.gameOverBtnSubmit).isEnabled());
		assertEquals(712, ScoreService.getScores().get(0).score);
		over.onBackPressed();
		tap(160, 202);
		click(front(), R.id.highscoresEntryBtnOnline);
		String list = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The online list is the message of the latest alert dialog; two spaces separate name,
		// score and level.
		assertTrue(list, list.startsWith("1. Player  712  (Level 1)"));
	}

	@Test
	public void submitQuestionRemembersChoice() {
		play();
		endGame(401);
		DlgSubmitScore question = dialog(DlgSubmitScore.class);
		((CheckBox)question.findViewById(R.id.submitChboxRememberChoice)).setChecked(true);
		click(question, R.id.submitBtnYes);
		assertTrue(GameConfig.getInstance().getScoreloopRememberFlag());
		assertTrue(GameConfig.getInstance().getScoreloopRememberChoice());
		click(dialog(DlgGameOver.class), R.id.gameOverBtnPlayAgain);
		endGame(402);
		// The second game over shows no new submit question, since the latest one is the same
		// object, yet both scores were sent.
		assertSame(question, dialog(DlgSubmitScore.class));
		int submitted = 0;
		for (ScoreService.Score score : ScoreService.getScores()) {
			submitted += (score.score == 401 || score.score == 402) ? 1 : 0;
		}
		assertEquals(2, submitted);
	}

	@Test
	public void topScoreIsStoredAndShown() {
		play();
		DlgGameOver over = endGame(1500);
		assertEquals(1500, GameConfig.getInstance().getTopScore());
		// A score of 1500 is stored as the top score, shown in its own dialog, and changes the
		// title on the game over dialog.
		assertEquals("1500", ((TextView)dialog(DlgTopScore.class).findViewById(R.id.topScoreTxtScores)).getText().toString());
		assertEquals(activity.getString(R.string.dlg_game_over_top_score),
				((TextView)over.findViewById(R.id.gameOverTxtScoresTitle)).getText().toString());
		DlgTopScore top = dialog(DlgTopScore.class);
		click(top, R.id.topScoreBtnOk);
		click(over, R.id.gameOverBtnPlayAgain);
		endGame(1200);
		// A lower second score opens no new top score dialog and leaves the stored 1500.
		assertSame(top, dialog(DlgTopScore.class));
		assertEquals(1500, GameConfig.getInstance().getTopScore());
	}

	@Test
	public void settingsAreStoredOnOkAndLastAfterRestart() {
		tap(160, 268);
		DlgSettings settings = dialog(DlgSettings.class);
		click(settings, R.id.settingsChboxSound);
		click(settings, R.id.settingsChboxVibration);
		// The underscore and the exclamation mark are dropped as typed; the name is stored only
		// when OK is pressed.
		assertEquals("Ann1 Bob Carol", saveName(settings, "Ann_1! Bob Carol"));
		assertEquals("Player", GameConfig.getInstance().getName());
		click(settings, R.id.settingsBtnOk);
		assertFalse(GameConfig.getInstance().isSoundEnabled());
		assertFalse(GameConfig.getInstance().isVibrationEnabled());
		// The 14-character name is cut to its first 12 characters when stored.
		assertEquals("Ann1 Bob Car", GameConfig.getInstance().getName());

		// A new process starts with the engine's defaults; only the stored settings carry over.
		Core.setVibrationEnabled(true);
		SoundManager.setEnabledSound(true);
		// Starts a new MainActivity, which must load the saved sound and vibration settings.
		startApp();
		GroundManager ground = playQuiet();
		assertFalse(played(R.raw.click));
		ground.addBubble(new Bubble(100, 200, 0.25f, 0));
		ground.addBubble(new Bubble(200, 200, 0.25f, 1));
		drag(100, 200, 180, 200);
		idle(200);
		// The bad collision still costs energy, but with vibration stored as off the device does
		// not vibrate.
		assertTrue(GameManager.getInstance().getPlayer().getEnergy() < 100);
		assertFalse(vibrating(activity));
	}

	@Test
	public void settingsCancelAndBackDropChanges() {
		tap(160, 268);
		DlgSettings settings = dialog(DlgSettings.class);
		click(settings, R.id.settingsChboxSound);
		// Saving an empty name leaves the shown name unchanged.
		saveName(settings, "");
		assertEquals("Player", ((TextView)settings.findViewById(R.id.settingsTextNick)).getText().toString());
		click(settings, R.id.settingsBtnCancel);
		assertTrue(GameConfig.getInstance().isSoundEnabled());
		tap(160, 268);
		settings = dialog(DlgSettings.class);
		click(settings, R.id.settingsChboxVibration);
		// Back drops the vibration change just as Cancel dropped the sound change.
		settings.onBackPressed();
		idle(50);
		assertTrue(GameConfig.getInstance().isVibrationEnabled());
		// Play works afterwards, so the settings dialog no longer holds the touches.
		tap(160, 136);
		assertTrue(state() instanceof StateGame);
	}

	@Test
	public void helpShowsTextAndBlocksTouchesUntilOk() {
		tap(160, 334);
		DlgHelp help = dialog(DlgHelp.class);
		String text = ((TextView)help.findViewById(R.id.helpTxtMain)).getText().toString();
		// The help text begins with a bracketed heading, then the aim message.
		assertTrue(text.startsWith("[Aim]\n\n" + activity.getString(R.string.dlg_help_msg_aim)));
		assertTrue(text.contains(activity.getString(R.string.dlg_help_msg_the_end)));
		assertTrue(((TextView)help.findViewById(R.id.helpTxtFooter)).getText().length() > 0);
		// While help is open, a tap on Play does not start a game.
		tap(160, 136);
		assertTrue(state() instanceof StateMainMenu);
		click(help, R.id.helpBtnOk);
		assertFalse(help.isShowing());
		tap(160, 136);
		assertTrue(state() instanceof StateGame);
	}

	@Test
	public void soundsPlayByIdOnlyWhileEnabled() {
		int[] raws = {R.raw.click, R.raw.level_done, R.raw.game_over, R.raw.scored, R.raw.merged, R.raw.new_bubbles};
		SoundManager.setEnabledSound(false);
		Resources.playSound(3, 0);
		assertFalse(played(R.raw.click));
		SoundManager.setEnabledSound(true);
		// Sound ids 3 to 8 map in order to the six raw resources, so id - 3 indexes the array.
		for (int id = 3; id <= 8; id++) {
			assertFalse(played(raws[id - 3]));
			Resources.playSound(id, 0);
			assertTrue(played(raws[id - 3]));
		}
	}

	@Test
	public void highscoreTableOnExternalStorage() throws Exception {
		Highscore table = new Highscore(3);
		// The table holds three items, so the lowest of the four scores, 50, is left out.
		for (int score : new int[] {200, 100, 300, 50}) {
			table.insertItem(new HighscoreItem("N" + score, score, 1, "2026-01-0" + (score / 100)));
		}
		assertEquals(0, table.save("base"));
		File base = new File(Environment.getExternalStorageDirectory(), "highscore/base");
		String file = new String(Files.readAllBytes(base.toPath()));
		// The stored text is not readable as is; Core.encode maps it back to one line per item,
		// name|score|date, best first.
		assertEquals("N300|300.0|2026-01-03\nN200|200.0|2026-01-02\nN100|100.0|2026-01-01\n", Core.encode(file));
		assertFalse(file.contains("N300"));
		Highscore back = new Highscore(3);
		assertEquals(0, back.load("base"));
		assertEquals(3, back.getSize());
		assertEquals("N200", back.getItems().get(1).getNickName());
		assertEquals(200f, back.getItems().get(1).getScores(), 0);
		assertEquals("2026-01-02", back.getItems().get(1).getDate());
		// One full line and one line with only a name: load returns 1 and keeps just the full
		// item.
		Files.write(base.toPath(), Core.encode("N1|1.0|d\nN2\n").getBytes());
		assertEquals(1, back.load("base"));
		assertEquals(1, back.getSize());

		Highscore parsed = new Highscore();
		// The second item's score is not a number; parse returns 1 and holds one item.
		assertEquals(1, parsed.parse("a|1|2|d|b|x|3|e"));
		assertEquals(1, parsed.getSize());
		Highscore defaults = new Highscore(2);
		// Defaults for a two-item table are 200 and 100.
		defaults.loadDefaults();
		assertEquals(200f, defaults.getItems().get(0).getScores(), 0);
		assertEquals(100f, defaults.getItems().get(1).getScores(), 0);
	}

	@Test
	public void handleDrawsRingsAndCountAndTakesNearTouches() {
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		Renderer.setCanvas(new Canvas(bitmap));
		// Draws on a bare 200 x 200 bitmap through the Renderer's canvas, with no game view
		// involved.
		new Handle(new Vector2d(50, 100), Handle.DEF_TYPE_EMPTY).render();
		Handle handle = new Handle(new Vector2d(150, 100), Handle.DEF_TYPE_NUMBER);
		handle.render();
		// Pure red at the centre and fainter red further out: about 200 at 15 px above, about 150
		// at 20 px to the left.
		assertEquals(Color.rgb(255, 0, 0), bitmap.getPixel(50, 100));
		assertEquals(200, Color.red(bitmap.getPixel(50, 85)), 2);
		assertEquals(150, Color.red(bitmap.getPixel(30, 100)), 2);
		// Color.BLACK & 0 is 0, a fully transparent pixel, so nothing is drawn 25 px above the
		// centre.
		assertEquals(Color.BLACK & 0, bitmap.getPixel(50, 75));
		int white = 0;
		for (int x = 140; x < 160; x++) {
			for (int y = 90; y < 110; y++) {
				// Only the number handle has bright pixels in the 20 x 20 box round its centre;
				// the empty one has none.
				white += (Color.green(bitmap.getPixel(x, y)) > 150) ? 1 : 0;
				assertTrue(Color.green(bitmap.getPixel(x - 100, y)) < 150);
			}
		}
		assertTrue(white > 0);
		// (180, 100) is 30 px from the centre and hits; (172, 122) is about 31.1 px away and
		// misses.
		assertTrue(handle.isCollisionPoint(180, 100));
		assertFalse(handle.isCollisionPoint(172, 122));
		handle.setCenter(20, 20);
		assertTrue(handle.isCollisionPoint(20, 20));
	}
}
