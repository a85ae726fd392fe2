/*
 * Stand-in for the Weibo Android SDK (not the real SDK): only the members this app calls,
 * written from its callers. Sign-in completes at once, without any other app or network.
 */
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

import java.security.SecureRandom;

public class SsoHandler {
	/** Lifetime of a new token in seconds (30 days). */
	static final long TOKEN_LIFETIME = 30L * 24 * 3600;
	private static final SecureRandom RANDOM = new SecureRandom();

	public SsoHandler(Activity activity, Weibo weibo) {
	}

	/**
	 * Authorises at once: a new random token is handed to the listener on the calling thread.
	 */
	public void authorize(WeiboAuthListener listener) {
		// The SDK signs in through the Weibo app or web; here a token is random.
		byte[] bytes = new byte[16];
		RANDOM.nextBytes(bytes);
		StringBuilder token = new StringBuilder();
		for (byte b : bytes) {
			token.append(String.format("%02x", b & 0xff));
		}
		Bundle values = new Bundle();
		values.putString("access_token", token.toString());
		values.putString("expires_in", String.valueOf(TOKEN_LIFETIME));
		listener.onComplete(values);
	}

	/**
	 * Activity results forwarded by the app. No authorisation activity is started here, so there
	 * is nothing to handle.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
