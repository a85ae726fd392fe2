/*
 * Stand-in for the WeChat Android SDK (not the real SDK): only the members this app calls,
 * written from its callers.
 */
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {
	private SendMessageToWX() {
	}

	/** A share request. */
	public static class Req {
		/** Transaction id. */
		public String transaction;
		/** The message. */
		public WXMediaMessage message;
		/** Scene: 0 chat session, 1 timeline. */
		public int scene;
	}
}
