/*
 * Stand-in for the Weibo Android SDK (not the real SDK): only the members this app calls,
 * written from its callers.
 */
package com.weibo.sdk.android;

/**
 * An error in the authorisation dialog; the app shows its message.
 */
public class WeiboDialogError extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Message only; the SDK's error also carries an error code and the failing URL.
	 */
	public WeiboDialogError(String message) {
		super(message);
	}
}
