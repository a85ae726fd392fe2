/*
 * Stand-in for the Weibo Android SDK (not the real SDK): only the members this app calls,
 * written from its callers.
 */
package com.weibo.sdk.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utility {
	private Utility() {
	}

	/** Whether the active network is Wi-Fi; the app stores it in Weibo.isWifi. */
	public static boolean isWifi(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
