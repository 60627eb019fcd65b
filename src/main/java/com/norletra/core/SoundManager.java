/*
 * Maps game sound ids to SoundPool sample ids. init builds a fresh pool, releasing any earlier one
 * and clearing the map, so load calls must follow init.
 */
package com.norletra.core;

import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Short sounds through one SoundPool, played only while sound is enabled.
 */
public class SoundManager {
	private static final int DEF_MAX_STREAMS = 4;

	private static SoundPool mPool;
	private static SparseIntArray mSounds = new SparseIntArray();
	private static boolean mEnabled = true;

	public static void init() {
		if (mPool != null) {
			mPool.release();
		}
		mPool = new SoundPool.Builder().setMaxStreams(DEF_MAX_STREAMS).build();
		mSounds.clear();
	}

	public static void load(int id, int resId) {
		// Priority 1. SoundPool loads asynchronously, so a sound may not be ready right after this
		// call.
		mSounds.put(id, mPool.load(Core.getContext(), resId, 1));
	}

	public static void play(int id, int loop) {
		if (mEnabled) {
			// Full volume on both channels at normal rate; loop is passed to SoundPool (0 plays
			// once).
			mPool.play(mSounds.get(id), 1f, 1f, 1, loop, 1f);
		}
	}

	public static void setEnabledSound(boolean enabled) {
		mEnabled = enabled;
	}
}
