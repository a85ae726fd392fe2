/*
 * Stand-in for the WeChat Android SDK (not the real SDK): only the members this app calls,
 * written from its callers.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	/** Registers the app id with WeChat. */
	boolean registerApp(String appId);

	/** Whether WeChat is installed (here: once the app has registered). */
	boolean isWXAppInstalled();

	/** Sends a message to WeChat; true when it was accepted. */
	boolean sendReq(SendMessageToWX.Req req);
}
