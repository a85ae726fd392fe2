/*
 * Stand-in for the WeChat Android SDK (not the real SDK): only the members this app calls,
 * written from its callers.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public final WXWebpageObject mediaObject;

	/**
	 * The only constructor here; the SDK also has a no-argument one.
	 */
	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
