/*
 * Stand-in for the Weibo Android SDK (not the real SDK): only the members this app calls,
 * written from its callers. Nothing is published; each call answers the status it would create.
 * Like the service, it refuses (400) a status whose text the same account already sent.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class StatusesAPI extends WeiboAPI {
	private static final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());
	/** What each account has sent: uid, reposted id and text. */
	private static final Set<String> sent = Collections.synchronizedSet(new HashSet<String>());

	public StatusesAPI(Oauth2AccessToken token) {
		super(token);
	}

	/** Posts text. */
	public void update(String text, RequestListener listener) {
		post(status(text), listener);
	}

	/** Posts text with the picture in the file imagePath. */
	public void upload(String text, String imagePath, RequestListener listener) {
		Map<String, Object> status = status(text);
		status.put("pic", imagePath);
		status.put("pic_size", new File(imagePath).length());
		post(status, listener);
	}

	/** Reposts status id with text; BOTH also comments on the original. */
	public void repost(long id, String text, COMMENTS_TYPE commentType, RequestListener listener) {
		Map<String, Object> status = status(text);
		status.put("retweeted_status", new JSONObject(Collections.singletonMap("id", id)));
		// Only BOTH sets commented here; the service can also comment on the original alone.
		status.put("commented", commentType == COMMENTS_TYPE.BOTH);
		post(status, listener);
	}

	private void post(Map<String, Object> status, final RequestListener listener) {
		Object retweeted = status.get("retweeted_status");
		String key = status.get("uid") + "|" + (retweeted == null ? "" : retweeted) + "|" + status.get("text");
		if (status.containsKey("uid") && !sent.add(key)) {
			new Thread(new Runnable() {
				public void run() {
					listener.onError(new WeiboException(400, "repeated content"));
				}
			}, "weibo-api").start();
		} else {
			answer(status, listener);
		}
	}

	private Map<String, Object> status(String text) {
		Map<String, Object> status = new LinkedHashMap<String, Object>();
		status.put("id", nextId.incrementAndGet());
		status.put("text", text);
		if (token != null && token.isSessionValid()) {
			status.put("uid", uidOf(token));
		}
		return status;
	}
}
