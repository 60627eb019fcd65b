/*
 * Holds the game's tuning constants and message ids, and reads and writes the player's settings in
 * one private SharedPreferences file. Each accessor opens that file anew from Core.getContext(),
 * which must be a MainActivity, and each setter commits before returning. Sizes are scaled by
 * Core.getScale(), and getMenuItem builds every menu entry from two styled TextButtons so all
 * entries share one look. The instance made by getInstance has no fields, so all persistent state
 * lives in the preferences file.
 */
package com.norletra.bubbles;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;

import com.norletra.core.Core;
import com.norletra.core.MenuHandler;
import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.TextButton;
import com.norletra.core.scene.Vector2d;

public class GameConfig {
	//defaults
	public static final int      DEF_DIFFICULTY_EASY 	                    = 0;
	public static final int      DEF_DIFFICULTY_NORMAL 	                    = 1;
	public static final int      DEF_DIFFICULTY_HARD    	                = 2;
	public static final int      DEF_DIFFICULTY_ULTRA    	                = 3;
	/**
	 * Touch and bounds sizes are in unscaled units; getTouchRadius and getBoundsOffset multiply
	 * them by Core.getScale() and truncate to int.
	 */
	public static final int      DEF_TOUCH_RADIUS                           = 35;
	public static final int      DEF_BOUNDS_OFFSET                          = 10;
	public static final int      DEF_DEFAULT_BUBBLES_COUNTER                = 40;
	public static final int      DEF_DEFAULT_ENERGY                         = 100;
	/**
	 * Negative, so adding it to an amount lowers that amount by one.
	 */
	public static final float    DEF_PLAYER_ENERGY_CHANGE                   = -1;
	public static final int      DEF_BOUNDS_COLOR_FAIL                      = Color.RED;
	public static final int      DEF_BOUNDS_COLOR_OK                        = Color.WHITE;
	public static final int      DEF_MENU_FONT_MARGIN                       = 30;
	/**
	 * getMenuItem passes this both as the Text size and as the TextButton's first constructor
	 * argument; initTextSize can lower a text below a starting size like this one.
	 */
	public static final int      DEF_MENU_FONT_SIZE                         = 40;
	public static final int      DEF_ANIM_START_OFFSET                      = 100;
	public static final int      DEF_ANIM_DURATION                          = 600;
	public static final int      DEF_ANIM_MENU_DELAY                        = 100;
	public static final int      DEF_CHECKPOINTSCOUNT_TEXT_SIZE             = 16;
	public static final int      DEF_MENU_TEXT_SIZE                         = 40;
	public static final int      DEF_MENU_OPTION_SIZE                       = 25;
	public static final int      DEF_MENU_ALPHA                             = 150;
	public static final String   DEF_HIGHSCORE_FILE                         = "scores";
	
	//messages
	public static final int      DEF_MSG_DLG_CONFIRMATION_EXIT_APP 			= 126;
	/**
	 * These ids are plain ints with nothing to stop two sharing a value, so a new id must take a
	 * number not used in this list.
	 */
	public static final int      DEF_MSG_DLG_CONFIRMATION_EXIT_GAME 		= 127;
	public static final int      DEF_MSG_DLG_SHOW_CONFIRMATION_EXIT_APP 	= 128;
	public static final int      DEF_MSG_DLG_SHOW_CONFIRMATION_EXIT_GAME 	= 129;
	public static final int      DEF_MSG_SHOW_HINT 							= 133;
	public static final int      DEF_MSG_DLG_HIDE_WAIT_DIALOG               = 15;
	public static final int      DEF_MSG_DLG_SHOW_WAIT_DIALOG               = 14;
	public static final int      DEF_MSG_DLG_SCORELOOP_SUBMIT_SCORE         = 12;
	public static final int      DEF_MSG_SCORELOOP_CHECK_TOS                = 13;
	public static final int      DEF_MSG_DLG_HIGHSCORE_ONLINE               = 9;
	public static final int      DEF_MSG_DLG_HIGHSCORE_LOCAL                = 8;
	public static final int      DEF_MSG_DLG_HIGHSCORE                      = 7;
	public static final int      DEF_MSG_DLG_GAMEOVER                       = 6;
	public static final int      DEF_MSG_DLG_SETTINGS                       = 5;
	public static final int      DEF_MSG_DLG_HELP                           = 4;
	public static final int      DEF_MSG_MAIN_MENU_LOADED                   = 10;
	public static final int      DEF_MSG_SCORELOOP_SUBMIT_SCORE             = 11;
	//others
	public static final int 	 DEF_MAX_NAME_LENGTH 					    = 12;
	
	//constants
	public static final String   APPID                                      = "4@>]<2DFC@:5]3F33=6D";

	/**
	 * Key names inside the preferences file; renaming one leaves earlier saved values unread, and
	 * its getter falls back to its default.
	 */
	private static final String  DEF_SET_SOUND_ENABLED 			= "soundEnabled";
	private static final String  DEF_SET_VIBRATION_ENABLED 		= "vibrationEnabled";
	private static final String  DEF_SET_DIFFICULTY 			= "difficulty";
	private static final String  DEF_SET_TOP_SCORE              = "topScore";
	private static final String  DEF_SET_SCORELOOP_ENABLED      = "scoreloopEnabled";
	private static final String  DEF_SET_NAME                   = "name";
	private static final String  DEF_SET_SCORELOOP_REMEMBER_CHOICE
	                                                            = "scoreloopRememberChoice";
	private static final String  DEF_SET_SCORELOOP_REMEMBER_FLAG
	                                                            = "scoreloopRememberFlag";

	/**
	 * Every accessor opens this one file in MODE_PRIVATE, so all keys above live in it.
	 */
	private static final String  PREFS_NAME 					= "BUBBLES_PREFS";
	
	/**
	 * Created on first use by getInstance; it is the only static state besides constants.
	 */
	private static GameConfig mInstance;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static GameConfig getInstance(){
		if(mInstance == null){
			mInstance = new GameConfig();
		}
		return mInstance;
	}
	/**
	 * Private so instances come only from getInstance.
	 */
	private GameConfig(){};
	
	public boolean isSoundEnabled() {
	  SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	  // Sound counts as on until a value has been saved.
	  return settings.getBoolean(DEF_SET_SOUND_ENABLED, true);
	}
	
	public void setSoundEnabled(boolean enable) {
	  SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	  SharedPreferences.Editor editor = settings.edit();
	  editor.putBoolean(DEF_SET_SOUND_ENABLED, enable);
	  // commit() writes the change to disk before returning, so the value survives the process
	  // ending right after.
	  editor.commit();
	}
	
	public boolean isVibrationEnabled() {
	  SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	  // Like sound, vibration counts as on until a value has been saved.
	  return settings.getBoolean(DEF_SET_VIBRATION_ENABLED, true);
	}
	
	public void setVibrationEnabled(boolean enable) {
	  SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	  SharedPreferences.Editor editor = settings.edit();
	  editor.putBoolean(DEF_SET_VIBRATION_ENABLED, enable);
	  editor.commit();
	}

	public int getDifficulty() {
	  SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	  // The same default getDiff uses.
	  return settings.getInt(DEF_SET_DIFFICULTY, DEF_DIFFICULTY_NORMAL);
	}

	public void setDifficulty(int diff) {
	  SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	  SharedPreferences.Editor editor = settings.edit();
	  if((diff >= DEF_DIFFICULTY_EASY) && (diff <= DEF_DIFFICULTY_NORMAL)){
		  editor.putInt(DEF_SET_DIFFICULTY, diff);
	  }
	  else{
		  editor.putInt(DEF_SET_DIFFICULTY, DEF_DIFFICULTY_EASY);
	  }
	  editor.commit();
	}

	/**
	 * Reads the stored level through getDiff and maps it to a fixed English label; ULTRA and any
	 * other value fall to the default branch, so a stored 3 gives "Not easy".
	 */
	public String getDiffStr(){
		String result;
		SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		int diff = getDiff(settings);
		switch(diff){
		  case DEF_DIFFICULTY_EASY:
			  result = "Easy";
			  break;
		  case DEF_DIFFICULTY_NORMAL:
			  result = "Normal";
			  break;
		  case DEF_DIFFICULTY_HARD:
			  result = "Hard";
			  break;
		  default:
			  result = "Not easy";
			  break;  
		}
		return result;
	}
	
	public float getDefaultRadius(){
		// 150 unscaled units times the screen scale, e.g. 225 at scale 1.5; kept as float, unlike
		// the int getters below.
		return 150f * Core.getScale();
	}
	
	public int getTouchRadius(){
		// The int cast truncates: 35 at scale 1.5 is 52.5, which becomes 52.
		return (int)(DEF_TOUCH_RADIUS * Core.getScale());
	}
	
	public int getBoundsOffset(){
		return (int)(DEF_BOUNDS_OFFSET * Core.getScale());
	}
	
	public int getDefaultBubblesCounter(){
		// Neither scaled nor read from preferences: always 40.
		return DEF_DEFAULT_BUBBLES_COUNTER;
	}
	
	public int getTopScore(){
		SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Before setTopScore has ever run, the top score reads as 1000.
		return settings.getInt(DEF_SET_TOP_SCORE, 1000);
	}
	
	public void setTopScore(int score){
		SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(DEF_SET_TOP_SCORE, score);
		editor.commit();
	}
	
	public boolean isTopScore(int score){
		int top = getTopScore();
		// Uses >=, so equalling the stored top score also counts; with nothing saved, any score of
		// 1000 or more qualifies.
		return score >= top;
	}

	public void setName(String name){
		  SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		  SharedPreferences.Editor editor = settings.edit();
		  // The name is stored as given; DEF_MAX_NAME_LENGTH is not applied in this method.
		  editor.putString(DEF_SET_NAME, name);
		  editor.commit();
	}

	public String getName(){
		SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		//default is locale dependable
		return settings.getString(DEF_SET_NAME, 
				                  Core.getString(R.string.dlg_settings_your_name_default));
	}
	
    //scoreloop
    private void setScoreloop(boolean state){
		// enableScoreloop and disableScoreloop both go through here, so the key is written in one
		// place.
		SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(DEF_SET_SCORELOOP_ENABLED, state);
		editor.commit();
	}

	public void enableScoreloop(){
		setScoreloop(true);
	}
	
	public void disableScoreloop(){
		setScoreloop(false);
	}
	
	public boolean isScoreloopEnabled(){
		SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Online scoring counts as off until enableScoreloop has been called.
		return settings.getBoolean(DEF_SET_SCORELOOP_ENABLED, false);
	}
	
	public void setScoreloopRememberChoice(boolean yesNo){
		SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(DEF_SET_SCORELOOP_REMEMBER_CHOICE, yesNo);
		editor.commit();
	}
	
	public boolean getScoreloopRememberChoice(){
		SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Defaults to true, while the remember flag below defaults to false; the two are separate
		// keys.
		return settings.getBoolean(DEF_SET_SCORELOOP_REMEMBER_CHOICE, true);
	}
	
	public void setScoreloopRememberFlag(boolean flag){
		SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(DEF_SET_SCORELOOP_REMEMBER_FLAG, flag);
		editor.commit();
	}

	public boolean getScoreloopRememberFlag(){
		SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean(DEF_SET_SCORELOOP_REMEMBER_FLAG, false);
	}

	/**
	 * Takes preferences already opened by the caller, so getDiffStr reuses its handle; falls back
	 * to NORMAL like getDifficulty.
	 */
	protected int getDiff(SharedPreferences settings) {
		  return settings.getInt(DEF_SET_DIFFICULTY, DEF_DIFFICULTY_NORMAL);
	}

	/**
	 * Maps each of the seven Bubble types to its own skin drawable; any other value falls back to
	 * skin_1, so an unknown type still gets a valid resource id.
	 */
	public int getSkinId(int type) {
		int resId;
		switch(type){
			case Bubble.DEF_BUBBLE_TYPE_1:
				resId = R.drawable.skin_1;
				break;
			case Bubble.DEF_BUBBLE_TYPE_2:
				resId = R.drawable.skin_2;
				break;
			case Bubble.DEF_BUBBLE_TYPE_3:
				resId = R.drawable.skin_3;
				break;
			case Bubble.DEF_BUBBLE_TYPE_4:
				resId = R.drawable.skin_4;
				break;
			case Bubble.DEF_BUBBLE_TYPE_5:
				resId = R.drawable.skin_5;
				break;
			case Bubble.DEF_BUBBLE_TYPE_6:
				resId = R.drawable.skin_6;
				break;
			case Bubble.DEF_BUBBLE_TYPE_7:
				resId = R.drawable.skin_7;
				break;
			default:
				resId = R.drawable.skin_1;
				break;
		}
		return resId;
	}
	
	public MenuItem getMenuItem(String label, MenuHandler handler){

		// One background for the normal state and one for the hover state.
		Sprite sprNormal = new Sprite(R.drawable.menu_bkg, 0, 0);
		Sprite sprHover = new Sprite(R.drawable.menu_bkg_hover, 0, 0);

		TextButton textButton1 = new TextButton(DEF_MENU_FONT_SIZE, DEF_MENU_FONT_MARGIN);
		Text text = new Text(label);
		text.setSize(DEF_MENU_FONT_SIZE);
		text.setTypeface(Typeface.DEFAULT_BOLD);
		text.setColor(Color.argb(255, 255, 255, 255));
		text.setStrokeWidth(getStrokeWidth());
		text.setStrokeColor(Color.argb(255, 38, 84, 109));
		text.setStrokeEnable(true);
		// The Vector2d passed to init is 4 times Renderer.getBitmapScaleFactor() here and 9 for
		// the hover button, so the offset grows with bitmap scale.
		textButton1.init(text, sprNormal, new Vector2d(0, 4 * Renderer.getBitmapScaleFactor()));
		
		// Same layout as the first button, but a warm text color with an orange stroke on the
		// hover background instead of white with a dark blue stroke.
		TextButton textButton2 = new TextButton(DEF_MENU_FONT_SIZE, DEF_MENU_FONT_MARGIN);
		Text text1 = new Text(label);
		text1.setSize(DEF_MENU_FONT_SIZE);
		text1.setTypeface(Typeface.DEFAULT_BOLD);
		text1.setColor(Color.argb(255, 255, 226, 196));
		text1.setStrokeWidth(getStrokeWidth());
		text1.setStrokeColor(Color.argb(255, 248, 115, 60));
		text1.setStrokeEnable(true);
		textButton2.init(text1, sprHover, new Vector2d(0, 9 * Renderer.getBitmapScaleFactor()));

		// textButton2 fills both the second and third slots, so two of MenuItem's states share one
		// hover-styled button object.
		return new MenuItem(textButton1, textButton2, textButton2, handler);
	}
	
	private int getStrokeWidth(){
		// Clamps the scaled stroke to 1..2 pixels: scale 0.75 gives 0, raised to 1; scale 3 gives
		// 3, lowered to 2.
		int width = (int)(1 * Core.getScale());
		if(width < 1){
			width = 1;
		}
		else if (width > 2){
			width = 2;
		}
		return width;
	}

	/**
	 * Sets defSize, then lowers the size by one until the measured width is at most width minus
	 * margin; e.g. width 480 and margin 30 leave 450, so a label measuring 470 at size 40 shrinks
	 * until it measures 450 or less. The chosen size stays set on text, and a null text is
	 * skipped.
	 */
	public void initTextSize(Text text, int defSize, int width, int margin){
		if(text != null){
			int size = defSize;
			boolean sizeFound = false;
			while(!sizeFound){
				text.setSize(size);
				if(text.getWidth() > (width - margin)){
					//resize text
					size--;
				}
				else{
					//size matches screen width
					sizeFound = true;
				}
			}
		}
	}
}
