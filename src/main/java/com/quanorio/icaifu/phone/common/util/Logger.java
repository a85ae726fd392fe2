/*
 * Thin wrappers over android.util.Log at error, debug and info levels. The one-argument forms use
 * the mutable static tag, and String.valueOf makes a null message print as "null".
 */
package com.quanorio.icaifu.phone.common.util;

import android.util.Log;

public final class Logger {
	static public String tag = "applog";

	public static void error(Object msg) {
		error(tag, msg);
	}

	public static void error(String tag, Object msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void debug(Object msg) {
		debug(tag, msg);
	}

	public static void debug(String tag, Object msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(Object msg) {
		info(tag, msg);
	}

	public static void info(String tag, Object msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
