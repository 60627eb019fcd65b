/*
 * Drives MainActivity under Robolectric from a text file of steps instead of a real phone. Each
 * step is dispatched by step, then the texts of the front dialog and any toast newer than the
 * count kept in mToasts are printed. A failing step is printed and the run goes on to the next
 * line.
 */
package com.norletra.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norletra.bubbles.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Device stand-in: Robolectric plays the phone. It starts MainActivity, replays the steps file
 * named by -Dsteps (wait MS, tap X Y, drag X1 Y1 X2 Y2, back, click NAME, type TEXT, shot NAME)
 * and prints each step with the front dialog's texts and any new toast; shots go to target/device/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {
	private MainActivity mActivity;
	private int mToasts;

	@Test
	public void run() throws Exception {
		List<String> lines = Files.readAllLines(Paths.get(System.getProperty("steps", "stubs/device/play.steps")));
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(100);
		for (String line : lines) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			try {
				step(line.split("\\s+", 2)[0], line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "");
			}
			catch (Exception e) {
				System.out.println("  step failed: " + e.getMessage());
			}
			Dialog dlg = frontDialog();
			if (dlg != null) {
				System.out.println("  dialog: " + texts(dlg.getWindow().getDecorView(), new StringBuilder()));
			}
			if (ShadowToast.shownToastCount() > mToasts) {
				mToasts = ShadowToast.shownToastCount();
				System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
			}
		}
	}

	private void step(String word, String args) throws Exception {
		String[] a = args.split("\\s+");
		switch (word) {
		case "wait":
			idle(Long.parseLong(a[0]));
			break;
		case "tap":
			touch(MotionEvent.ACTION_DOWN, a[0], a[1]);
			idle(50);
			touch(MotionEvent.ACTION_UP, a[0], a[1]);
			idle(50);
			break;
		case "drag":
			float x1 = Float.parseFloat(a[0]), y1 = Float.parseFloat(a[1]);
			float x2 = Float.parseFloat(a[2]), y2 = Float.parseFloat(a[3]);
			touch(MotionEvent.ACTION_DOWN, a[0], a[1]);
			for (int i = 1; i <= 10; i++) {
				idle(30);
				touch(MotionEvent.ACTION_MOVE, "" + (x1 + (x2 - x1) * i / 10), "" + (y1 + (y2 - y1) * i / 10));
			}
			touch(MotionEvent.ACTION_UP, a[2], a[3]);
			idle(50);
			break;
		case "back":
			Dialog dlg = frontDialog();
			if (dlg != null) {
				dlg.onBackPressed();
			}
			else {
				mActivity.onBackPressed();
			}
			idle(50);
			break;
		case "click":
			View view = find(front(), args, View.class);
			if (view == null) {
				throw new IllegalArgumentException("no view " + args);
			}
			view.performClick();
			idle(50);
			break;
		case "type":
			EditText edit = find(front(), null, EditText.class);
			if (edit == null) {
				throw new IllegalArgumentException("no text field");
			}
			edit.setText(args);
			break;
		case "shot":
			shot(args);
			break;
		default:
			throw new IllegalArgumentException("unknown step " + word);
		}
	}

	private void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	private void touch(int action, String x, String y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, Float.parseFloat(x), Float.parseFloat(y), 0);
		// Every touch goes to the activity's window, even while a dialog is shown, whereas on a
		// phone the dialog's own window on top would receive it.
		mActivity.getWindow().getDecorView().dispatchTouchEvent(event);
		event.recycle();
	}

	private Dialog frontDialog() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	private View front() {
		Dialog dlg = frontDialog();
		return (dlg != null) ? dlg.getWindow().getDecorView() : mActivity.getWindow().getDecorView();
	}

	/**
	 * The first view of the type whose id name or text is name, or the first of the type at all.
	 */
	private <T extends View> T find(View view, String name, Class<T> type) {
		if (type.isInstance(view) && (name == null || name.equals(idName(view))
				|| (view instanceof TextView && name.equals(((TextView)view).getText().toString())))) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup)view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), name, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private String idName(View view) {
		try {
			return (view.getId() != View.NO_ID) ? view.getResources().getResourceEntryName(view.getId()) : null;
		}
		catch (Exception e) {
			return null;
		}
	}

	private String texts(View view, StringBuilder out) {
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView && ((TextView)view).getText().length() > 0) {
				out.append(out.length() > 0 ? " | " : "").append(((TextView)view).getText());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
					texts(((ViewGroup)view).getChildAt(i), out);
				}
			}
		}
		return out.toString();
	}

	/**
	 * The screen with the front dialog drawn over it, in its middle.
	 */
	private void shot(String name) throws Exception {
		View screen = mActivity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		Dialog dlg = frontDialog();
		if (dlg != null) {
			View view = dlg.getWindow().getDecorView();
			canvas.translate((screen.getWidth() - view.getWidth()) / 2f, (screen.getHeight() - view.getHeight()) / 2f);
			view.draw(canvas);
		}
		File file = new File("target/device/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  saved " + file.getPath());
	}
}
