/*
 * inf logs at info level and err at error level, each under the caller's tag.
 */
package com.norletra.core;

import android.util.Log;

/**
 * Logging through android.util.Log.
 */
public class Debug {
	public static void inf(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void err(String tag, String msg) {
		Log.e(tag, msg);
	}
}
