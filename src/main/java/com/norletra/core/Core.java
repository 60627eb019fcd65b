package com.norletra.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

/**
 * The engine: holds the running Activity, the current State, the frame loop and the game view.
 * Sizes in the game are written for a 320-px-wide screen and scaled by getScale().
 */
public class Core {
	private static final String TAG = Core.class.getSimpleName();

	private static final int DEF_FRAME_DELAY = 33;
	private static final int DEF_BACKGROUND_COLOR = Color.rgb(16, 44, 72);

	private static Activity mContext;
	private static Handler mHandler;
	private static State mState;
	private static View mView;
	private static float mScale = 1f;
	private static Random mRandom = new Random();
	private static Vibrator mVibrator;
	private static boolean mVibrationEnabled = true;
	private static boolean mDlgShown = false;
	private static boolean mRunning = false;

	/**
	 * One frame: the State updates, then the view redraws.
	 */
	private static final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			if (mState != null) {
				mState.update();
			}
			mView.invalidate();
			if (mRunning) {
				mHandler.postDelayed(this, DEF_FRAME_DELAY);
			}
		}
	};

	private static class GameView extends View {
		public GameView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(DEF_BACKGROUND_COLOR);
			Renderer.setCanvas(canvas);
			if (mState != null) {
				mState.render();
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int action;
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				action = InputEvent.ACTION_DOWN;
				break;
			case MotionEvent.ACTION_MOVE:
				action = InputEvent.ACTION_MOVE;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				action = InputEvent.ACTION_UP;
				break;
			default:
				return true;
			}
			if (mState != null && !mDlgShown) {
				mState.onTouchEvent(new InputEvent(action, event.getX(), event.getY()));
			}
			return true;
		}
	}

	/**
	 * Starts the engine for an Activity; messages from sendMessage go to its handler.
	 */
	public static void init(Activity context, Handler handler) {
		if (mHandler != null) {
			pause();
		}
		mContext = context;
		mHandler = handler;
		mState = null;
		mDlgShown = false;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		mScale = metrics.density;
		Renderer.init(metrics.widthPixels, metrics.heightPixels, metrics.density);
		mVibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		mView = new GameView(context);
		Debug.inf(TAG, "Screen " + metrics.widthPixels + "x" + metrics.heightPixels + ", scale " + mScale);
	}

	public static View getView() {
		return mView;
	}

	/**
	 * Starts the frame loop on the main thread.
	 */
	public static void resume() {
		if (!mRunning) {
			mRunning = true;
			mHandler.post(mFrame);
		}
	}

	public static void pause() {
		mRunning = false;
		mHandler.removeCallbacks(mFrame);
	}

	/**
	 * Ends the running State and starts the new one. Returns 0 or the new State's error code.
	 */
	public static int changeState(State state) {
		if (mState != null) {
			mState.term();
		}
		mState = state;
		return mState.init();
	}

	public static Context getContext() {
		return mContext;
	}

	public static String getString(int resId) {
		return mContext.getString(resId);
	}

	public static float getScale() {
		return mScale;
	}

	public static Random getRandom() {
		return mRandom;
	}

	/**
	 * No ad banner is shown, so it takes no room. Ad services are not rebuilt here.
	 */
	public static int getAdHeight() {
		return 0;
	}

	public static void setVibrationEnabled(boolean enabled) {
		mVibrationEnabled = enabled;
	}

	public static void vibrate(long millis) {
		if (mVibrationEnabled && mVibrator != null) {
			mVibrator.vibrate(millis);
		}
	}

	/**
	 * Hands a message to the Activity's handler; the ids are the game's own.
	 */
	public static void sendMessage(int what, Object obj) {
		mHandler.sendMessage(mHandler.obtainMessage(what, obj));
	}

	/**
	 * While a dialog opened with showDlg shows, the State gets no touches.
	 */
	public static void showDlg() {
		mDlgShown = true;
	}

	public static void hideDlg() {
		mDlgShown = false;
	}

	/**
	 * The highscore file's own encoding, its own inverse: printable ASCII is mirrored, c becomes
	 * 159 - c for 33..126, and everything else, '\n' too, stays.
	 */
	public static String encode(String str) {
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] >= 33 && chars[i] <= 126) {
				chars[i] = (char)(159 - chars[i]);
			}
		}
		return new String(chars);
	}
}
