/*
 * Checks the rules on model objects directly, without the game view: the level table, difficulty
 * and stroke width, leaving the bounds, merging and colliding, growth and throwing, the local
 * highscore table and the Timer. Only the Timer depends on time, which runs on the looper clock
 * that Harness idles.
 */
package com.norletra.bubbles;

import static org.junit.Assert.*;

import android.graphics.Rect;

import com.norletra.core.Core;
import com.norletra.core.Timer;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * The rules that the features rest on.
 */
public class RulesTest extends Harness {
	@Test
	public void levelTableAndDefaultRow() {
		LevelManager levels = new LevelManager();
		// Level one's row: show delay, colour types, weight range, points limit and bubbles per
		// round.
		Level first = levels.load(1);
		assertEquals(Arrays.asList(1000, 3, 20, 30, 1000, 1), Arrays.asList(first.getShowDelay(), first.getTypesCount(),
				first.getMinWeight(), first.getMaxWeight(), first.getPointsLimit(), first.getNewAtOnce()));
		assertEquals(1f, first.getPointsFactor(), 0);
		Level last = levels.load(20);
		assertEquals(Arrays.asList(3000, 7, 15, 1000000, 4), Arrays.asList(last.getShowDelay(), last.getTypesCount(),
				last.getMinWeight(), last.getPointsLimit(), last.getNewAtOnce()));
		// Ids past the table get a default row with a 2000000 limit and a points factor of 5.
		Level beyond = levels.load(22);
		assertEquals(Arrays.asList(3500, 7, 2000000, 5), Arrays.asList(beyond.getShowDelay(), beyond.getTypesCount(),
				beyond.getPointsLimit(), beyond.getNewAtOnce()));
		assertEquals(5f, beyond.getPointsFactor(), 0);
		// Level 0 has a limit of -9000000, below any score.
		assertEquals(-9000000, levels.load(0).getPointsLimit());
		// Points limits rise strictly from level 1 to level 22.
		for (int id = 1; id < 22; id++) {
			assertTrue(levels.load(id + 1).getPointsLimit() > levels.load(id).getPointsLimit());
		}
	}

	@Test
	public void difficultyKeepsEasyAndNormalAndStrokeIsClamped() throws Exception {
		GameConfig config = GameConfig.getInstance();
		assertEquals(GameConfig.DEF_DIFFICULTY_NORMAL, config.getDifficulty());
		assertEquals("Normal", config.getDiffStr());
		config.setDifficulty(GameConfig.DEF_DIFFICULTY_HARD);
		// Asking for hard leaves the difficulty at easy, as does -1.
		assertEquals(GameConfig.DEF_DIFFICULTY_EASY, config.getDifficulty());
		assertEquals("Easy", config.getDiffStr());
		config.setDifficulty(-1);
		assertEquals(GameConfig.DEF_DIFFICULTY_EASY, config.getDifficulty());

		Method stroke = GameConfig.class.getDeclaredMethod("getStrokeWidth");
		stroke.setAccessible(true);
		// Core.mScale is static, so it is set with a null receiver and set back to 1 at the end.
		Field scale = Core.class.getDeclaredField("mScale");
		scale.setAccessible(true);
		float[] scales = {0.75f, 1.9f, 2f, 3.2f};
		// Scales 0.75 and 1.9 give width 1, and 2 and 3.2 give width 2.
		int[] widths = {1, 1, 2, 2};
		for (int i = 0; i < scales.length; i++) {
			scale.setFloat(null, scales[i]);
			assertEquals(widths[i], stroke.invoke(config));
		}
		scale.setFloat(null, 1f);
	}

	@Test
	public void bubbleLeavesOnlyPastTheBounds() {
		// Play area from x 10 to 310; the weight 0.5 bubble has a radius of (int)(0.5 * 300) / 2 /
		// 2 = 37.
		GroundManager ground = new GroundManager(1, new Rect(10, 10, 310, 460));
		Bubble bubble = new Bubble(200, 200, 0.5f, 0);
		ground.addBubble(bubble);
		assertTrue(ground.touchDown(200, 200));
		// The centre at 310 is still inside even though most of the bubble lies past the edge.
		ground.touchMove(310, 200);
		assertFalse(ground.checkBounds());
		assertEquals(0f, ground.getBubbleRemovedWeight(), 0);
		// One pixel further and the centre is past the edge, so the bubble is removed.
		ground.touchMove(311, 200);
		assertTrue(ground.checkBounds());
		assertTrue(ground.wasBubbleRemoved());
		assertEquals(0.5f, ground.getBubbleRemovedWeight(), 0);
		assertEquals(0.375f, ground.getBubbleRemovedValue(), 1e-6);
		assertTrue(ground.getBubbles().getNodes().isEmpty());
		// The removal is reported once; a second check after it finds nothing.
		assertFalse(ground.checkBounds());
	}

	@Test
	public void heavierBubbleAbsorbsAndOtherColoursOnlyCollide() {
		GroundManager ground = new GroundManager(1, new Rect(10, 10, 310, 460));
		Bubble heavy = new Bubble(100, 100, 0.5f, 3);
		Bubble light = new Bubble(100, 200, 0.25f, 3);
		Bubble other = new Bubble(200, 100, 0.25f, 4);
		ground.addBubble(heavy);
		ground.addBubble(light);
		ground.addBubble(other);
		ground.touchDown(100, 100);
		// Heavy's centre moves to y 150, 50 px from light, within radii 37 + 18; same type, so the
		// heavier one takes in the lighter.
		ground.touchMove(100, 150);
		assertTrue(ground.wasCollisionGood());
		// Heavy is now at the end of the list, after the other bubble.
		assertEquals(Arrays.asList(other, heavy), ground.getBubbles().getNodes());
		assertEquals(0.5625f, heavy.getWeight(), 1e-6);
		// After growing to 0.5625, heavy's radius is 42; at (160, 110) it is about 41 px from the
		// type 4 bubble, an overlap that only collides.
		ground.touchMove(160, 110);
		assertFalse(ground.wasCollisionGood());
		ground.update();
		// The bad collision is reported only after update, and neither bubble is removed.
		assertTrue(ground.wasCollisionBad());
		assertEquals(2, ground.getBubbles().getNodes().size());
	}

	@Test
	public void bubbleGrowsByWeightAndFlingSlowsDown() {
		Bubble light = new Bubble(100, 100, 0.25f, 0);
		light.grow(0.5f);
		assertEquals(0.5625f, light.getWeight(), 1e-6);
		assertEquals(0.1875f + 1f, light.getValue(), 1e-6);
		// (int)(0.5625 * 300) = 168, and 168 / 2 / 2 = 42.
		assertEquals((int)(0.5625f * 300) / 2 / 2, light.getRadius());
		Bubble heavy = new Bubble(100, 100, 0.5f, 0);
		heavy.grow(0.25f);
		assertEquals(0.5625f, heavy.getWeight(), 1e-6);

		Bubble thrown = new Bubble(100, 100, 1f, 0);
		thrown.moveStart(100, 100);
		thrown.move(110, 100);
		thrown.move(124, 100);
		thrown.moveEnd(124, 100);
		// After the throw each update moves the centre less: 2 px on the first, 1 px on the
		// second, and the coordinates follow the centre.
		thrown.onUpdate();
		assertEquals(102f, thrown.getCenterX(), 1e-6);
		assertTrue(thrown.isSliding());
		thrown.onUpdate();
		assertEquals(103f, thrown.getCenterX(), 1e-6);
		assertEquals(103f, thrown.getCoordsX(), 1e-6);
		// A press and release with no move starts no slide, so the centre stays at 103.
		thrown.moveStart(103, 100);
		thrown.moveEnd(103, 100);
		thrown.onUpdate();
		assertEquals(103f, thrown.getCenterX(), 1e-6);
	}

	@Test
	public void localTableKeepsOrderCapAndSurvivesSaveAndLoad() {
		HighscoreBubbles table = new HighscoreBubbles();
		HighscoreBubbles small = new HighscoreBubbles();
		// The cap is set straight on the field, so a fourth item has to displace one.
		small.mMaxItems = 3;
		for (int score : new int[] {500, 300, 300}) {
			assertTrue(small.insertItem(new HighscoreBubblesItem("N" + score, score, 2, "2026-12-17 10:00")));
		}
		// A score equal to the lowest kept 300 does not get in.
		assertFalse(small.insertItem(new HighscoreBubblesItem("late", 300, 2, "2026-12-17 10:00")));
		// A higher score goes to the top and pushes one 300 off the end.
		assertTrue(small.insertItem(new HighscoreBubblesItem("top", 600, 3, "2026-12-17 10:01")));
		assertEquals(3, small.getSize());
		assertEquals("top", small.getItems().get(0).getNickName());
		assertEquals(300f, small.getItems().get(2).getScores(), 0);
		assertEquals(0, small.save("small"));
		// Another table loads the saved file with its order, level and date unchanged.
		assertEquals(0, table.load("small"));
		assertEquals(3, table.getSize());
		assertEquals("top", table.getItems().get(0).getNickName());
		assertEquals(3, table.getItems().get(0).getLevel());
		assertEquals("2026-12-17 10:01", table.getItems().get(0).getDate());

		HighscoreBubbles broken = new HighscoreBubbles();
		// The middle item's score is not a number; parsing stops there, so the valid third item is
		// not read either.
		assertEquals(1, broken.parse("a|100.0|1|d|b|x|1|d|c|300.0|1|d"));
		assertEquals(1, broken.getSize());
		// A file that was never saved also returns 1.
		assertEquals(1, new HighscoreBubbles().load("missing"));
	}

	@Test
	public void timerLeavesOutPausedTime() {
		Timer timer = new Timer();
		timer.start();
		idle(100);
		timer.pause();
		idle(500);
		timer.update();
		// Only the 100 ms before the pause count; the 500 ms paused do not, and update must run
		// before elapsed time is read.
		assertEquals(100, timer.getTimeElapsedMillis());
		timer.resume();
		idle(50);
		timer.update();
		assertEquals(150, timer.getTimeElapsedMillis());
		timer.stop();
		timer.start();
		// Stop and then start begin again from zero.
		timer.update();
		assertEquals(0, timer.getTimeElapsedMillis());
	}
}
