/*
 * Displays a score given to the constructor. onCreate writes mScore into the text view. The OK
 * button only dismisses; it calls neither Core.hideDlg nor the click sound, unlike the other
 * dialogs here.
 */
package com.norletra.bubbles;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DlgTopScore extends Dialog {

	private class DlgTopScoreOkListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			DlgTopScore.this.dismiss();
		};
	};

	private int mScore = 0;
	
	public DlgTopScore(Context context, int score) {
		super(context);
		mScore = score;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_topscore);
        TextView txtScore = (TextView)findViewById(R.id.topScoreTxtScores);
        txtScore.setText(Integer.toString(mScore));
        Button btnOk = (Button)findViewById(R.id.topScoreBtnOk);
		btnOk.setOnClickListener(new DlgTopScoreOkListener());
	}
}
