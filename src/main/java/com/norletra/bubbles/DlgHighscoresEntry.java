/*
 * A back press hides and dismisses the dialog like the buttons do, but it plays no sound and sends
 * neither highscore message.
 */
package com.norletra.bubbles;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.norletra.core.Core;

/**
 * Asks for local or online highscores. Each button hides the dialog, plays a sound, sends the
 * local or online highscore message and dismisses.
 */
public class DlgHighscoresEntry extends Dialog {
	public DlgHighscoresEntry(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_highscores_entry);
		
		Button btnTmp = (Button)findViewById(R.id.highscoresEntryBtnLocal);
		btnTmp.setOnClickListener(new DlgLocalListener());
		btnTmp = (Button)findViewById(R.id.highscoresEntryBtnOnline);
		btnTmp.setOnClickListener(new DlgOnlineListener());
		btnTmp.setEnabled(true);
	}
	
	@Override
	public void onBackPressed() {
		Core.hideDlg();
		this.dismiss();
	}
	
	private class DlgLocalListener implements android.view.View.OnClickListener
	{
		public void onClick(android.view.View v) {
			// Both listeners call Core.hideDlg before sending their message and dismiss the dialog
			// last.
			Core.hideDlg();
			Resources.playSound(3, 0);
			// The message carries no data; the receiver tells local from online only by the
			// message constant.
			Core.sendMessage(GameConfig.DEF_MSG_DLG_HIGHSCORE_LOCAL, null);
			DlgHighscoresEntry.this.dismiss();
		}
	}
	
	private class DlgOnlineListener implements android.view.View.OnClickListener
	{
		public void onClick(android.view.View v) {
			Core.hideDlg();
			Resources.playSound(3, 0);
			Core.sendMessage(GameConfig.DEF_MSG_DLG_HIGHSCORE_ONLINE, null);
			DlgHighscoresEntry.this.dismiss();
		}
	}
}
