/*
 * Shows the saved high-score table in a dialog, with a bold title row over one row per stored
 * entry. onCreate loads the layout, wires the OK button and the cancel listener, empties the table
 * and then calls fillRows. fillRows loads a HighscoreBubbles, and only when load returns 0 does it
 * add the title row and then pass each item to appendRow in enumeration order, along with its
 * zero-based position. Both the OK button and cancelling call Core.hideDlg. Only OK also plays a
 * sound and dismisses the dialog itself.
 */
package com.norletra.bubbles;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.norletra.core.Core;
import com.norletra.core.Debug;

import java.util.Enumeration;

public class DlgScoreboard extends Dialog {
	private static final String TAG = DlgScoreboard.class.getSimpleName();
	
	/**
	 * Closes the dialog from the OK button: Core.hideDlg first, then the click sound, then dismiss
	 * on the enclosing dialog.
	 */
	private class DlgScoreboardOkListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			Core.hideDlg();
			Resources.playSound(3, 0);
			DlgScoreboard.this.dismiss();
		};
	};
	
	/**
	 * Runs when the dialog is cancelled, for example with the back key; a cancelled Dialog is
	 * already dismissed by the framework, so only Core.hideDlg is needed here.
	 */
	private class DlgScoreboardCancelListener implements OnCancelListener {
		@Override
		public void onCancel(DialogInterface dialog) {
			Core.hideDlg();
		}
	}
	
	public DlgScoreboard(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_scores);
		Button btnOk = (Button)findViewById(R.id.scoresBtnOk);
		btnOk.setOnClickListener(new DlgScoreboardOkListener());
		TableLayout table = (TableLayout)findViewById(R.id.scoreboard);
		// Clears the table before filling it, so that when fillRows fails to load scores and adds
		// nothing, the dialog shows an empty table instead of whatever the layout holds.
		table.removeAllViews();
		setOnCancelListener(new DlgScoreboardCancelListener());
		fillRows();
	}

	/**
	 * Builds one table row of five cells: rank, name, level, date and score, in the same column
	 * order as appendTitleRow. pos is zero-based, so it sets the row colour and the displayed rank
	 * is pos + 1.
	 */
	private void appendRow(TableLayout table, int pos, String name, int level,
			String strDate, int scores) {
		
		TableRow tr = new TableRow(getContext());
		tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Rows alternate background by position parity; pos 0 (shown as "1. ") is even and gets
		// the even-row colour, pos 1 (shown as "2. ") gets the odd-row colour.
		if (pos % 2 == 1)
			tr.setBackgroundColor(
					Core.getContext().getResources().getColor(R.color.bkgHighscoreTblRowOdd));
		else
			tr.setBackgroundColor(
					Core.getContext().getResources().getColor(R.color.bkgHighscoreTblRowEven));
		
		TextView tv = null;
		
		//ID
		tv = new TextView(getContext());
		tv.setText("" + (pos + 1) + ". ");
		tv.setTextColor(Color.BLACK);
		// The rank column is 80% of the view's current text size in pixels, truncated to int.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(0.8 * tv.getTextSize()));
		tv.setPadding(5, 1, 0, 1);
		TableRow.LayoutParams params = new TableRow.LayoutParams();
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		tr.addView(tv, params);

		//NAME
		tv = new TextView(getContext());
		tv.setText(name);
		tv.setTextColor(Color.BLACK);
		tv.setGravity(Gravity.LEFT);
		tv.setPadding(2, 1, 2, 1);
		params = new TableRow.LayoutParams();
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		tr.addView(tv, params);
		
		//LEVEL
		tv = new TextView(getContext());
		tv.setText(level + "");
		tv.setTextColor(Color.BLACK);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(2, 1, 2, 1);
		params = new TableRow.LayoutParams();
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		tr.addView(tv, params);
		
		//DATE
		tv = new TextView(getContext());
		tv.setText(strDate);
		tv.setTextColor(Color.BLACK);
		tv.setPadding(2, 1, 2, 1);
		tv.setGravity(Gravity.CENTER);
		// The date cell uses a fixed 10 sp size, smaller than the other cells, and gets default
		// TableRow.LayoutParams with no width set, as does the score cell.
		tv.setTextSize(10);
		params = new TableRow.LayoutParams();
		tr.addView(tv, params);

		//SCORES
		tv = new TextView(getContext());
		tv.setText("" + scores);
		tv.setTextColor(Color.BLACK);
		tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
		// The extra left padding of 14 keeps the right-aligned score apart from the date column;
		// appendTitleRow uses the same padding so the header lines up.
		tv.setPadding(14, 1, 2, 1);
		tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		params = new TableRow.LayoutParams();
		tr.addView(tv, params);
		
		//ADD ROW
		params = new TableRow.LayoutParams();
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		table.addView(tr, params);
	}
	
	/**
	 * Adds the header row with the same five columns, paddings and gravities as appendRow, so each
	 * header sits over its data column. All header text is bold at 11 sp and comes from
	 * Core.getString.
	 */
	private void appendTitleRow(TableLayout table) {
		
		TableRow tr = new TableRow(getContext());
		tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tr.setBackgroundColor(
				Core.getContext().getResources().getColor(R.color.bkgHighscoreTblTitle));
		
		TextView tv = null;
		int size = 11;
		
		//ID
		tv = new TextView(getContext());
		tv.setText(Core.getString(R.string.dlg_scores_id));
		tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
		tv.setTextSize(size);
		tv.setPadding(5, 1, 0, 1);
		TableRow.LayoutParams params = new TableRow.LayoutParams();
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		tr.addView(tv, params);
		
		//NAME
		tv = new TextView(getContext());
		tv.setText(Core.getString(R.string.dlg_scores_name));
		tv.setTextSize(size);
		tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
		tv.setGravity(Gravity.LEFT);
		tv.setPadding(2, 1, 2, 1);
		params = new TableRow.LayoutParams();
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		tr.addView(tv, params);
		
		//LEVEL
		tv = new TextView(getContext());
		tv.setText(Core.getString(R.string.dlg_scores_level));
		tv.setTextSize(size);
		tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(2, 1, 2, 1);
		params = new TableRow.LayoutParams();
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		tr.addView(tv, params);
		
		//DATE
		tv = new TextView(getContext());
		tv.setText(Core.getString(R.string.dlg_scores_date));
		tv.setTextSize(size);
		tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
		tv.setPadding(2, 1, 2, 1);
		tv.setGravity(Gravity.CENTER);
		params = new TableRow.LayoutParams();
		tr.addView(tv, params);
		
		//SCORES
		tv = new TextView(getContext());
		tv.setText(Core.getString(R.string.dlg_scores_points));
		tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
		tv.setPadding(14, 1, 2, 1);
		tv.setTextSize(size);
		tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		params = new TableRow.LayoutParams();
		tr.addView(tv, params);
		
		//ADD
		params = new TableRow.LayoutParams();
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		table.addView(tr, params);
	}
	
	/**
	 * Loads the saved scores and rebuilds the table: the title row first, then one appendRow call
	 * per item, with counter giving each item's zero-based position.
	 */
	private void fillRows() {
		HighscoreBubbles hs = new HighscoreBubbles();
		// A nonzero result from load is treated as a failure. Only an error is logged, and the
		// table keeps the empty state that onCreate gave it.
		if (hs.load() != 0) {
			Debug.err(TAG, "Problem with reading scores!"); 
		}
		else {
			TableLayout table = (TableLayout)findViewById(R.id.scoreboard);
			// Clearing again here means a repeated call to fillRows rebuilds the table instead of
			// appending duplicate rows.
			table.removeAllViews();
			appendTitleRow(table);
			Enumeration<HighscoreItem> e = hs.getItems().elements();
			int counter = 0;
			while (e.hasMoreElements()) {
				// The items are enumerated as HighscoreItem but cast to HighscoreBubblesItem to
				// reach the level and nickname, so any other item type would throw
				// ClassCastException here.
				HighscoreBubblesItem it = (HighscoreBubblesItem)e.nextElement();
				appendRow(table, counter, it.getNickName(), it.getLevel(), it.getDate(), (int)it.getScores());
				counter++;
			}
		}
	}
}
