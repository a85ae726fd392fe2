/*
 * Stand-in for the Weibo Android SDK (not the real SDK): only the members this app calls,
 * written from its callers.
 */
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

/**
 * Result of an API request; called on a background thread.
 */
public interface RequestListener {
	/** response is the answer as JSON text. */
	void onComplete(String response);

	void onError(WeiboException e);
}
