/*
 * Stand-in for the Weibo Android SDK (not the real SDK): only the members this app calls,
 * written from its callers.
 */
package com.weibo.sdk.android;

/**
 * An access token and its expiry time.
 */
public class Oauth2AccessToken {
	private final String token;
	private final long expiresTime;

	/**
	 * @param expiresIn lifetime in seconds from now, as text; missing or not a number means
	 *                  already expired
	 */
	public Oauth2AccessToken(String token, String expiresIn) {
		this.token = token;
		long seconds = 0;
		if (expiresIn != null) {
			try {
				seconds = Long.parseLong(expiresIn.trim());
			} catch (NumberFormatException e) {
				seconds = 0;
			}
		}
		this.expiresTime = seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : 0;
	}

	/** Whether the session is valid: a token is present and it has not expired. */
	public boolean isSessionValid() {
		return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
	}

	/** The token text. */
	public String getToken() {
		return token;
	}

	/** Expiry time in milliseconds since the epoch (0 when there is none). */
	public long getExpiresTime() {
		return expiresTime;
	}
}
