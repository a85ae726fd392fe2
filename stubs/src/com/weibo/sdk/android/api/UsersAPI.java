/*
 * Stand-in for the Weibo Android SDK (not the real SDK): only the members this app calls,
 * written from its callers.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class UsersAPI extends WeiboAPI {
	public UsersAPI(Oauth2AccessToken token) {
		super(token);
	}

	/** Answers the profile of user uid: {"id":uid,"screen_name":...}. */
	public void show(long uid, RequestListener listener) {
		// Made up here; the SDK queries the server.
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("id", uid);
		answer.put("screen_name", "user" + uid);
		answer(answer, listener);
	}
}
