/*
 * Shows the help sections and a fixed footer in text views that wrap. The OK button and cancelling
 * both call Core.hideDlg; only OK plays a sound and calls dismiss itself.
 */
package com.norletra.bubbles;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.norletra.core.Core;

public class DlgHelp extends Dialog {
	private String mHelpText;
	private String mHelpFooter;
	
	public DlgHelp(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_help);
		
		// Must run before the text is set below, because it builds mHelpText.
		initHelpText();
		
		Button btnTmp = (Button)findViewById(R.id.helpBtnOk);
		btnTmp.setOnClickListener(new DlgHelpOkListener());
		
		TextView txtTmp = (TextView)findViewById(R.id.helpTxtMain);
		// These two calls let the text wrap over many lines.
		txtTmp.setHorizontallyScrolling(false);
		txtTmp.setSingleLine(false);
		txtTmp.setText(mHelpText);
		
		mHelpFooter = "Copyrights (C) 2013-2014 by\nSample Makers";
		txtTmp = (TextView)findViewById(R.id.helpTxtFooter);
		txtTmp.setHorizontallyScrolling(false);
		txtTmp.setSingleLine(false);
		txtTmp.setText(mHelpFooter);
		
		// Back cancels a cancelable dialog, and this listener makes sure Core.hideDlg still runs
		// in that case.
		this.setOnCancelListener(new DlgHelpCancelListener());
		this.setCancelable(true);
	}
	
	private void initHelpText() {
		// Each section is a bracketed title, a blank line, its message and another blank line; the
		// closing message ends with a single newline.
		mHelpText = "[" + Core.getString(R.string.dlg_help_title_aim) + "]\n\n";
		mHelpText += Core.getString(R.string.dlg_help_msg_aim);
		mHelpText += "\n\n";
		mHelpText += "[" + Core.getString(R.string.dlg_help_title_rules) + "]\n\n";
		mHelpText += Core.getString(R.string.dlg_help_msg_rules);
		mHelpText += "\n\n";
		mHelpText += "[" + Core.getString(R.string.dlg_help_title_scoring) + "]\n\n";
		mHelpText += Core.getString(R.string.dlg_help_msg_scoring);
		mHelpText += "\n\n";
		mHelpText += "[" + Core.getString(R.string.dlg_help_title_scoreloop) + "]\n\n";
		mHelpText += Core.getString(R.string.dlg_help_msg_scoreloop);
		mHelpText += "\n\n";
		mHelpText += Core.getString(R.string.dlg_help_msg_the_end);
		mHelpText += "\n";
	}
		
	private class DlgHelpOkListener implements android.view.View.OnClickListener
	{
		public void onClick(android.view.View v) {
			Core.hideDlg();
			Resources.playSound(3, 0);
			DlgHelp.this.dismiss();
		}
	}

	private class DlgHelpCancelListener implements android.content.DialogInterface.OnCancelListener
	{
		public void onCancel(android.content.DialogInterface dialog) {
			Core.hideDlg();
		}
	}
}
