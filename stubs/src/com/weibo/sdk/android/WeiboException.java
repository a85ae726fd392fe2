/*
 * Stand-in for the Weibo Android SDK (not the real SDK): only the members this app calls,
 * written from its callers.
 */
package com.weibo.sdk.android;

/**
 * A failed API request with its HTTP-style status code.
 */
public class WeiboException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int statusCode;

	public WeiboException(int statusCode, String message) {
		super(message);
		this.statusCode = statusCode;
	}

	/** The status code, e.g. 401 for a missing or expired token. */
	public int getStatusCode() {
		return statusCode;
	}

	@Override
	public String toString() {
		return "WeiboException " + statusCode + ": " + getMessage();
	}
}
