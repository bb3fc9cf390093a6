/*
 * Thin wrappers over android.util.Log, one per level; important logs at info level.
 */
package com.obvizo.v2.utils;

import android.util.Log;

public class GBLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg, Throwable throwable) {
		Log.e(tag, msg, throwable);
	}

	public static void important(String tag, String msg) {
		Log.i(tag, msg);
	}
}
