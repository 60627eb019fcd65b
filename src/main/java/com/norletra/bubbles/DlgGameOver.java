/*
 * Shows the final score and offers to play again, submit the score or return to the main menu. The
 * score and top-score flag are stored by the constructor and read in onCreate. Each action plays
 * the same sound; play again and main menu dismiss the dialog, while submit leaves it open.
 */
package com.norletra.bubbles;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.norletra.core.Core;
import com.norletra.core.Debug;

public class DlgGameOver extends Dialog {
	private static final String TAG = DlgGameOver.class.getSimpleName();
	
	private boolean mTopScore;
	private int mScore;
	
	public DlgGameOver(Context context, int score, boolean topScore) {
		super(context);
		
		mScore = score;
		mTopScore = topScore;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_gameover);
		
		// For a top score, the section title is replaced with the top-score text.
		if (mTopScore) {
			TextView label = (TextView)findViewById(R.id.gameOverTxtScoresTitle);
			label.setText(Core.getString(R.string.dlg_game_over_top_score));
		}
		
		TextView label = (TextView)findViewById(R.id.gameOverTxtScores);
		label.setText(Integer.toString(mScore));
		
		Button btnTmp = (Button)findViewById(R.id.gameOverBtnPlayAgain);
		btnTmp.setOnClickListener(new DlgPlayAgainListener());
		
		btnTmp = (Button)findViewById(R.id.gameOverBtnSubmit);
		btnTmp.setOnClickListener(new DlgSubmitListener());
		// The button is enabled each time the dialog is created, and its listener disables it
		// after one press, so the score is sent once per showing.
		btnTmp.setEnabled(true);
		
		btnTmp = (Button)findViewById(R.id.gameOverBtnMainMenu);
		btnTmp.setOnClickListener(new DlgMainMenuListener());
		
	}
	
	/**
	 * Back behaves the same as the main menu button.
	 */
	@Override
	public void onBackPressed() {
		showMainMenu();
		this.dismiss();
	}
	
	private void playAgain() {
		Resources.playSound(3, 0);
		GameManager.getInstance().restartGame(0);
		GameManager.getInstance().nextLevel();
	}
	
	private void submitScore() {
		Resources.playSound(3, 0);
		Core.sendMessage(GameConfig.DEF_MSG_SCORELOOP_SUBMIT_SCORE, null);
	}
	
	private void showMainMenu() {
		Resources.playSound(3, 0);
		
		Debug.inf(TAG, "Going to show menu");
		// A nonzero return means the state change failed; it is only logged, and the dialog is
		// still dismissed afterwards.
		int ret = Core.changeState(new StateMainMenu());
		if (ret != 0) {
			Debug.err(TAG, "Problem with pushing the state!");
		}
	}
	
	private class DlgPlayAgainListener implements android.view.View.OnClickListener
	{
		public void onClick(android.view.View v) {
			playAgain();
			DlgGameOver.this.dismiss();
		}
	}
	
	private class DlgSubmitListener implements android.view.View.OnClickListener
	{
		public void onClick(android.view.View v) {
			submitScore();
			Button btnTmp = (Button)findViewById(R.id.gameOverBtnSubmit);
			btnTmp.setEnabled(false);
		}
	}
	
	private class DlgMainMenuListener implements android.view.View.OnClickListener
	{
		public void onClick(android.view.View v) {
			showMainMenu();
			DlgGameOver.this.dismiss();
		}
	}
}
