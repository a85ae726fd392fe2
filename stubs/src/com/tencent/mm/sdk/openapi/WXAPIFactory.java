/*
 * Stand-in for the WeChat Android SDK (not the real SDK): only the members this app calls,
 * written from its callers. Nothing leaves the device: accepted requests are kept in received,
 * as WeChat would receive them.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {
	/** The share requests WeChat accepted, oldest first. */
	public static final List<SendMessageToWX.Req> received = new CopyOnWriteArrayList<SendMessageToWX.Req>();

	private WXAPIFactory() {
	}

	/**
	 * Both arguments are ignored here, unlike the SDK, which keeps the app id.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new LocalApi();
	}

	/** Reports WeChat installed once an app id is registered, and accepts requests then. */
	static final class LocalApi implements IWXAPI {
		private String registeredId;

		public boolean registerApp(String appId) {
			registeredId = appId;
			return appId != null && appId.length() > 0;
		}

		public boolean isWXAppInstalled() {
			return registeredId != null && registeredId.length() > 0;
		}

		public boolean sendReq(SendMessageToWX.Req req) {
			return isWXAppInstalled() && req != null && req.message != null && received.add(req);
		}
	}
}
