/*
 * Stand-in for the Weibo Android SDK (not the real SDK): only the members this app calls,
 * written from its callers.
 */
package com.weibo.sdk.android;

import android.os.Bundle;

/**
 * Outcome of an authorisation; called on the thread that started it (the UI thread).
 */
public interface WeiboAuthListener {
	/** values holds "access_token" and "expires_in" (seconds), both as strings. */
	void onComplete(Bundle values);

	void onCancel();

	void onError(WeiboDialogError e);

	void onWeiboException(WeiboException e);
}
