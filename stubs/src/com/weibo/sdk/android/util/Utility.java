/*
 * Stand-in for the Weibo Android SDK (not the real SDK): only the members this app calls,
 * written from its callers.
 */
package com.weibo.sdk.android.util;

import android.content.Context;

public class Utility {
	private Utility() {
	}

	/** The calling app's identity (its package name), which the app stores in Weibo.e. */
	public static String a(Context context) {
		return context.getPackageName();
	}
}
