/*
 * Lets the player edit the sound and vibration switches and their nickname, and applies the
 * changes only when OK is pressed. onCreate stores the current sound and vibration flags from
 * GameConfig in the mOrg fields and shows them in the checkboxes and the nickname label. The
 * nickname editor is a nested AlertDialog that only rewrites the label. saveSettings later reads
 * the checkboxes and the label, pushes only the flags that changed, and always writes the name.
 * Cancel and the back key call Core.hideDlg without saving anything.
 */
package com.norletra.bubbles;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norletra.core.Core;
import com.norletra.core.SoundManager;

public class DlgSettings extends Dialog {

	/**
	 * Snapshots of the settings as they were when the dialog opened; saveSettings compares the
	 * checkboxes against them to decide what changed.
	 */
	private boolean mOrgSoundEnabled = false;
	private boolean mOrgVibrationEnabled = false;
	
	private class DlgSettingsCheckedListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			Resources.playSound(3, 0);
		};
	};
	
	/**
	 * Opens the nickname editor, seeded with the label's current text so that repeated edits build
	 * on an earlier unsaved edit.
	 */
	private class DlgSettingsNickEditListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			Resources.playSound(3, 0);
			TextView txtNick = (TextView) DlgSettings.this.findViewById(R.id.settingsTextNick);
			openNickEditDialog(txtNick.getText().toString());
		};
	};
	
	/**
	 * No sound is played here because saveSettings plays the click sound itself after saving.
	 */
	private class DlgSettingsOkListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			Core.hideDlg();
			saveSettings();
			DlgSettings.this.dismiss();
		};
	};
	
	private class DlgSettingsCancelClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			Core.hideDlg();
			Resources.playSound(3, 0);
			DlgSettings.this.dismiss();
		};
	};
	
	private class DlgSettingsCancelListener implements DialogInterface.OnCancelListener {
		@Override
		public void onCancel(DialogInterface dialog) {
			Core.hideDlg();
		}
	};
	
	
	public DlgSettings(Context context) {
		super(context);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_settings);
        setTitle(Core.getString(R.string.dlg_settings_title));
        
        // Taken when the dialog is created, so saveSettings must run after onCreate for the
        // comparison to be meaningful.
        mOrgSoundEnabled = GameConfig.getInstance().isSoundEnabled();
        CheckBox soundCheck = (CheckBox) findViewById(R.id.settingsChboxSound);
        soundCheck.setChecked(mOrgSoundEnabled);
        soundCheck.setOnClickListener(new DlgSettingsCheckedListener());  
        
        mOrgVibrationEnabled = GameConfig.getInstance().isVibrationEnabled();
        CheckBox vibrationCheck = (CheckBox) findViewById(R.id.settingsChboxVibration);
        vibrationCheck.setChecked(mOrgVibrationEnabled);
        vibrationCheck.setOnClickListener(new DlgSettingsCheckedListener());  
        
        Button btnOk = (Button)findViewById(R.id.settingsBtnOk);
		btnOk.setOnClickListener(new DlgSettingsOkListener());
		Button btnCancel = (Button)findViewById(R.id.settingsBtnCancel);
		btnCancel.setOnClickListener(new DlgSettingsCancelClickListener());
		Button btnNickEdit = (Button)findViewById(R.id.settingsBtnNickEdit);
		btnNickEdit.setOnClickListener(new DlgSettingsNickEditListener());
		
		 TextView txtNick = (TextView) findViewById(R.id.settingsTextNick);
		 txtNick.setText(GameConfig.getInstance().getName());
		 
		 setOnCancelListener(new DlgSettingsCancelListener());
	}
	
	/**
	 * Shows an input dialog whose Save button writes the entered name into the settings label
	 * only. Nothing reaches GameConfig until OK in the settings dialog calls saveSettings.
	 */
	protected void openNickEditDialog(String nick) {
		AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
		alert.setTitle(Core.getString(R.string.dlg_settings_name_editor_title));
		alert.setMessage(Core.getString(R.string.dlg_settings_name_editor_info));
		final EditText input = new EditText(getContext());
		input.setSingleLine();
		input.setText(nick);
		// Keeps only letters, digits and the whitespace characters accepted by Character.isSpace
		// from each inserted text, for example pasting "a-b.c" inserts "abc". Returning the
		// rebuilt String (possibly empty) always replaces the inserted text.
		InputFilter filter = new InputFilter() {
		       @Override
		       public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		           String str = "";
		           for (int i = start; i < end; i++) {
		           Character ch = source.charAt(i);
		           if(Character.isLetterOrDigit(ch) || Character.isSpace(ch))
		               str += ch;
		           }
		           return str;
		       }
		};
		input.setFilters(new InputFilter[] {filter});
		alert.setView(input);
		alert.setPositiveButton(Core.getString(R.string.btn_save), new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {			  	
			  	Resources.playSound(3, 0);
			  	String value = input.getText().toString();
			  	// An empty entry leaves the label unchanged. Anything over 12 characters is cut to
			  	// its first 12, so "abcdefghijklmno" becomes "abcdefghijkl".
			  	if (value.length() > 0) {
			  		if (value.length() > 12)
			  			value = value.substring(0, 12);
			  		TextView txtNick = (TextView) DlgSettings.this.findViewById(R.id.settingsTextNick);
			  		txtNick.setText(value);
			  	}
		  }
		});
		alert.setNegativeButton(Core.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
			  Resources.playSound(3, 0);
		  }
		});
		alert.show();
	}


	private void saveSettings() {
		CheckBox soundCheck = (CheckBox)findViewById(R.id.settingsChboxSound);
        boolean enabled = soundCheck.isChecked();
        // The two branches together fire exactly when the checkbox differs from the snapshot; for
        // example, the flag starts true and is unchecked, so both SoundManager and GameConfig are
        // set to false.
        if (!enabled && mOrgSoundEnabled) {
        	SoundManager.setEnabledSound(enabled);
        	GameConfig.getInstance().setSoundEnabled(enabled);
        }
        else if (enabled && !mOrgSoundEnabled) {
        	SoundManager.setEnabledSound(enabled);
        	GameConfig.getInstance().setSoundEnabled(enabled);
        }
        CheckBox vibrationCheck = (CheckBox)findViewById(R.id.settingsChboxVibration);
        enabled = vibrationCheck.isChecked();
        // Vibration uses the same rule in one test: only a change from the snapshot is pushed to
        // Core and GameConfig.
        if (enabled != mOrgVibrationEnabled) {
        	Core.setVibrationEnabled(enabled);
        	GameConfig.getInstance().setVibrationEnabled(enabled);
        }
        TextView txtNick = (TextView)findViewById(R.id.settingsTextNick);
        // The name is written on every save, even when unchanged.
        GameConfig.getInstance().setName(txtNick.getText().toString());
        Resources.playSound(3, 0);
	}
}
