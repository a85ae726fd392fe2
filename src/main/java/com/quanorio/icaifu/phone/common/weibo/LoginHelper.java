package com.quanorio.icaifu.phone.common.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * Keeps the Weibo access token and its expiry time in SharedPreferences.
 */
public final class LoginHelper {

	private static final String PREFS = "weibo_token";

	/**
	 * Never null: with nothing kept, or after clear, the token read is empty and so not valid.
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = prefs.getString("token", "");
		// The expiry is kept as an absolute time in milliseconds. With nothing kept it is 0, so
		// the seconds come out negative and the token is not valid. For example, 90 500 ms from
		// now gives 90 seconds.
		long expiresAt = prefs.getLong("expires", 0L);
		// The token takes its lifetime in seconds from now.
		long seconds = (expiresAt - System.currentTimeMillis()) / 1000L;
		return new Oauth2AccessToken(token, String.valueOf(seconds));
	}

	/**
	 * The expiry is stored as an absolute time, so readAccessToken can work out the seconds left
	 * at any later read.
	 */
	public static void keepAccessToken(Context context, Oauth2AccessToken token) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		prefs.edit().putString("token", token.getToken())
			.putLong("expires", token.getExpiresTime())
			.commit();
	}

	public static void clear(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		prefs.edit().clear().commit();
	}
}
