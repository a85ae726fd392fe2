/*
 * Stand-in for the Weibo Android SDK (not the real SDK): only the members this app calls,
 * written from its callers.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class AccountAPI extends WeiboAPI {
	public AccountAPI(Oauth2AccessToken token) {
		super(token);
	}

	/** Answers {"uid":n}, the account id of the token. */
	public void getUid(RequestListener listener) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		if (token != null && token.isSessionValid()) {
			answer.put("uid", uidOf(token));
		}
		answer(answer, listener);
	}
}
