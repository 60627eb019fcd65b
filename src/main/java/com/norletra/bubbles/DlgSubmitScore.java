/*
 * Asks whether to submit the score and stores the remember-choice preference. Both buttons call
 * save with their answer, then play the click sound and dismiss. Yes also sends the submit message
 * through Core.sendMessage after saving. save always stores the checkbox state, but stores the
 * answer only when the box is ticked, so an unticked box leaves any earlier stored answer in
 * place.
 */
package com.norletra.bubbles;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.norletra.core.Core;

public class DlgSubmitScore extends Dialog {

	private class DlgSubmitYesListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			save(true);
			// The score is submitted only on Yes.
			Core.sendMessage(GameConfig.DEF_MSG_SCORELOOP_SUBMIT_SCORE, null);
			Resources.playSound(3, 0);
			DlgSubmitScore.this.dismiss();
		};
	};

	private class DlgSubmitNoListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			save(false);
			Resources.playSound(3, 0);
			DlgSubmitScore.this.dismiss();
		};
	};
	
	
	public DlgSubmitScore(Context context) {
		super(context);
	}
	

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_submit_score);
		Button yesButton = (Button)findViewById(R.id.submitBtnYes);
		yesButton.setOnClickListener(new DlgSubmitYesListener());
		Button noButton = (Button)findViewById(R.id.submitBtnNo);
		noButton.setOnClickListener(new DlgSubmitNoListener());		
	}

	private void save(boolean yesNo) {
		CheckBox rememberCheck = (CheckBox)findViewById(R.id.submitChboxRememberChoice);
		boolean isRemember = rememberCheck.isChecked();
		GameConfig.getInstance().setScoreloopRememberFlag(isRemember);
		if (isRemember)
			GameConfig.getInstance().setScoreloopRememberChoice(yesNo);
	}
}
