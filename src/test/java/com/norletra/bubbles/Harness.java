/*
 * Robolectric runs every test on a fresh MainActivity with native graphics, so the game view can
 * be drawn into a bitmap and its pixels read. The static helpers send touch events straight to
 * Core's view, advance the paused main looper so frames and timers run, and read private fields by
 * reflection. Time moves only in idle, so each helper whose effect must show before the next step
 * ends with an idle.
 */
package com.norletra.bubbles;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.norletra.core.Core;
import com.norletra.core.SoundManager;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Text;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a user does and drives it by touches; reads what the game holds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Harness {
	protected MainActivity activity;

	@Before
	public void startApp() {
		// setup runs the activity through create, start and resume, so the game view is laid out
		// before touches arrive.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	protected static void idle(long ms) {
		// Moves the looper clock forward by ms and runs every task due within that span, game
		// frames included.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	protected static void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		Core.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	protected static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// Both events go out first, then 50 ms let the game handle the tap.
		idle(50);
	}

	/** Down at the start, then moves of 10 px a frame; the finger stays down. */
	protected static void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		// One move per 10 px of straight distance, at least one: a 100 px drag gives 10 moves, a
		// 65 px drag 6, and the last move lands exactly on the end point.
		int steps = (int)Math.max(1, Math.hypot(x2 - x1, y2 - y1) / 10);
		for (int i = 1; i <= steps; i++) {
			// About one frame passes before each move.
			idle(33);
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
		}
	}

	/** Taps Play on the main menu. */
	protected static GameManager play() {
		tap(160, 136);
		return GameManager.getInstance();
	}

	/** Plays with an empty field where no new bubbles come. */
	protected static GroundManager playQuiet() {
		Level level = get(play(), "mLevel");
		// A show delay of 600000 ms keeps new bubbles from coming within any test.
		level.setShowDelay(600000);
		GroundManager ground = get(GameManager.getInstance(), "mGroundManager");
		ground.clear();
		return ground;
	}

	protected static Vector<SceneNode> nodes(Object owner, String scene) {
		return ((com.norletra.core.scene.Scene)get(owner, scene)).getNodes();
	}

	protected static String text(Object owner, String field) {
		// The named field holds a Text node; its mText is the string drawn.
		return get(get(owner, field), "mText");
	}

	protected static List<String> texts(Vector<SceneNode> nodes) {
		List<String> out = new java.util.ArrayList<String>();
		for (SceneNode node : nodes) {
			out.add((String)get(node, "mText"));
		}
		return out;
	}

	protected static int textColor(Text text) {
		return ((android.graphics.Paint)get(text, "mPaint")).getColor();
	}

	protected static boolean played(int rawId) {
		// SoundManager keeps one static SoundPool, and its shadow records each raw resource
		// played.
		return shadowOf((SoundPool)get(SoundManager.class, "mPool")).wasResourcePlayed(rawId);
	}

	protected static Dialog front() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Newest first, skipping dismissed dialogs; dialog(), by contrast, also returns dismissed
		// ones, which lets tests compare with assertSame.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	/** The last shown dialog of the type. */
	protected static <T extends Dialog> T dialog(Class<T> type) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (type.isInstance(dialogs.get(i))) {
				return type.cast(dialogs.get(i));
			}
		}
		return null;
	}

	/** Ends a game with the score: energy runs out. */
	protected static DlgGameOver endGame(int score) {
		Player player = GameManager.getInstance().getPlayer();
		// Adds the difference, so the score becomes exactly the argument whatever it held.
		player.updateScores(score - player.getScores());
		player.updateEnergy(-player.getEnergy());
		// 100 ms let the game notice zero energy and show the dialog.
		idle(100);
		return dialog(DlgGameOver.class);
	}

	protected static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle(50);
	}

	/** The screen as the game view draws it. */
	protected static int pixel(int x, int y) {
		Bitmap bitmap = Bitmap.createBitmap(Core.getView().getWidth(), Core.getView().getHeight(), Bitmap.Config.ARGB_8888);
		Core.getView().draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}

	/** A field of the object (or static field of the class), from its class or a superclass. */
	@SuppressWarnings("unchecked")
	protected static <T> T get(Object owner, String name) {
		try {
			// A Class owner reads a static field, with a null receiver on get.
			Class<?> type = (owner instanceof Class) ? (Class<?>)owner : owner.getClass();
			while (true) {
				try {
					Field field = type.getDeclaredField(name);
					field.setAccessible(true);
					return (T)field.get(owner instanceof Class ? null : owner);
				}
				catch (NoSuchFieldException e) {
					// Climbs the superclasses until the field is found; past Object the error is
					// rethrown and turned into an AssertionError that fails the test.
					type = type.getSuperclass();
					if (type == null) {
						throw e;
					}
				}
			}
		}
		catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
