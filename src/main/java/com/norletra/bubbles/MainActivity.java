/*
 * Starts the engine on a handler bound to the main looper, applies the saved sound and vibration
 * settings, loads sounds, installs the engine's view and opens the main menu State. onResume and
 * onPause start and stop the frame loop. States never touch the UI directly: they post message ids
 * through Core.sendMessage, and mHandler turns each id into an onMessage call on the main thread,
 * where dialogs can be built. At game over the score goes into the local table first, then the
 * result dialogs show, and the score is either submitted online or the player is asked.
 */
package com.norletra.bubbles;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norletra.core.Core;
import com.norletra.core.SoundManager;
import com.norletra.online.ScoreService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The start: runs the engine with the main menu and opens the dialogs that the game asks for.
 */
public class MainActivity extends Activity {
	/**
	 * Bound to the main looper, so messages from any thread are handled on the UI thread, where
	 * creating dialogs is allowed.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			onMessage(msg.what);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first: it sets the context that SoundManager.load and Core.getString read,
		// sets the Renderer size that menu layout uses, and builds the view passed to
		// setContentView.
		Core.init(this, mHandler);
		HintsManager.getInstance().setContext(this);
		SoundManager.setEnabledSound(GameConfig.getInstance().isSoundEnabled());
		Core.setVibrationEnabled(GameConfig.getInstance().isVibrationEnabled());
		Resources.load();
		setContentView(Core.getView());
		Core.changeState(new StateMainMenu());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posts the first frame; a second resume while running posts nothing, so frames are never
		// doubled.
		Core.resume();
	}

	@Override
	protected void onPause() {
		// Stops the frame loop before the Activity pauses, so no update or redraw runs while it is
		// hidden.
		Core.pause();
		super.onPause();
	}

	private void onMessage(int what) {
		switch (what) {
		case GameConfig.DEF_MSG_DLG_HELP:
			showDlg(new DlgHelp(this));
			break;
		case GameConfig.DEF_MSG_DLG_SETTINGS:
			showDlg(new DlgSettings(this));
			break;
		case GameConfig.DEF_MSG_DLG_HIGHSCORE:
			showDlg(new DlgHighscoresEntry(this));
			break;
		case GameConfig.DEF_MSG_DLG_HIGHSCORE_LOCAL:
			showDlg(new DlgScoreboard(this));
			break;
		case GameConfig.DEF_MSG_DLG_GAMEOVER:
			gameOver();
			break;
		case GameConfig.DEF_MSG_DLG_HIGHSCORE_ONLINE:
			showOnlineScores();
			break;
		case GameConfig.DEF_MSG_SCORELOOP_SUBMIT_SCORE:
			submitScore();
			break;
		case GameConfig.DEF_MSG_SHOW_HINT:
			HintsManager.getInstance().showHint();
			break;
		default:
			break;
		}
	}

	/**
	 * Marks a dialog as shown first, so the game view drops touches until Core.hideDlg is called.
	 */
	private void showDlg(Dialog dlg) {
		Core.showDlg();
		dlg.show();
	}

	/**
	 * Enters the score in the local table, shows it, and asks to submit it unless a choice is
	 * remembered.
	 */
	private void gameOver() {
		GameConfig config = GameConfig.getInstance();
		Player player = GameManager.getInstance().getPlayer();
		int score = player.getScores();

		HighscoreBubbles highscore = new HighscoreBubbles();
		highscore.load();
		// Local time to the minute, stored with the entry.
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		highscore.insertItem(new HighscoreBubblesItem(config.getName(), score, player.getLevel(), date));
		highscore.save();

		// When the score is a top score, DlgTopScore is shown second, after the game-over dialog.
		boolean top = config.isTopScore(score);
		new DlgGameOver(this, score, top).show();
		if (top) {
			new DlgTopScore(this, score).show();
		}
		// With a remembered choice nothing is asked: the score is submitted only if that choice
		// was yes. Without one, DlgSubmitScore asks.
		if (config.getScoreloopRememberFlag()) {
			if (config.getScoreloopRememberChoice()) {
				submitScore();
			}
		}
		else {
			new DlgSubmitScore(this).show();
		}
	}

	/**
	 * Reads the player's score and level at call time. Also reached directly through
	 * DEF_MSG_SCORELOOP_SUBMIT_SCORE.
	 */
	private void submitScore() {
		Player player = GameManager.getInstance().getPlayer();
		ScoreService.submit(GameConfig.getInstance().getName(), player.getScores(), player.getLevel());
	}

	/**
	 * Numbers entries from 1. For example, the second entry with 900 points at level 4 becomes "2.
	 * name  900  (" plus the level label, " 4)" and a newline. An empty list gives an empty
	 * message.
	 */
	private void showOnlineScores() {
		List<ScoreService.Score> scores = ScoreService.getScores();
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < scores.size(); i++) {
			ScoreService.Score score = scores.get(i);
			list.append(i + 1).append(". ").append(score.name).append("  ").append(score.score)
			    .append("  (").append(Core.getString(R.string.level)).append(' ').append(score.level).append(")\n");
		}
		// OK has no listener, so it only closes the dialog.
		new AlertDialog.Builder(this)
		    .setTitle(R.string.dlg_online_title)
		    .setMessage(list.toString())
		    .setPositiveButton(R.string.btn_ok, null)
		    .show();
	}
}
