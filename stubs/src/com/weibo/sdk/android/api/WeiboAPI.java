/*
 * Stand-in for the Weibo Android SDK (not the real SDK): only the members this app calls,
 * written from its callers. Requests are answered here, without network.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * Base of the API classes: checks the token and answers on a background thread.
 */
public abstract class WeiboAPI {
	/** Whether a repost is also posted as a comment on the original. */
	public enum COMMENTS_TYPE {
		NONE, BOTH
	}

	final Oauth2AccessToken token;

	WeiboAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	/** Hands answer to the listener as JSON, or a 401 error when the token is not valid. */
	void answer(final Map<String, Object> answer, final RequestListener listener) {
		new Thread(new Runnable() {
			public void run() {
				// Checked here; in the SDK the server rejects the token.
				if (token == null || !token.isSessionValid()) {
					listener.onError(new WeiboException(401, "invalid or expired access token"));
				} else {
					listener.onComplete(new JSONObject(answer).toString());
				}
			}
		}, "weibo-api").start();
	}

	/** The account id that belongs to the token. */
	static long uidOf(Oauth2AccessToken token) {
		return (token.getToken().hashCode() & 0x7fffffffL) + 1;
	}
}
