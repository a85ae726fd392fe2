/*
 * Stand-in for the Weibo Android SDK (not the real SDK): only the members this app calls,
 * written from its callers. No network.
 */
package com.weibo.sdk.android;

/**
 * The app's registration (app key and redirect URL), handed to the SSO handler.
 */
public class Weibo {
	/** Set by the app before posting (util.Utility.a); posts carry it as their source. */
	public static String e;

	final String appKey;
	final String redirectUrl;

	private Weibo(String appKey, String redirectUrl) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
	}

	public static Weibo a(String appKey, String redirectUrl) {
		return new Weibo(appKey, redirectUrl);
	}
}
