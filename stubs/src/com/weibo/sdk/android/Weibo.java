/*
 * Stand-in for the Weibo Android SDK (not the real SDK): only the members this app calls,
 * written from its callers. No network.
 */
package com.weibo.sdk.android;

/**
 * The app's registration (app key and redirect URL), handed to the SSO handler.
 */
public class Weibo {
	/** Whether the device is on Wi-Fi, set by the app before posting (util.Utility.isWifi). */
	public static boolean isWifi;

	final String appKey;
	final String redirectUrl;

	private Weibo(String appKey, String redirectUrl) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
	}

	/**
	 * A new object on each call; the SDK hands back one shared instance.
	 */
	public static Weibo getInstance(String appKey, String redirectUrl) {
		return new Weibo(appKey, redirectUrl);
	}
}
