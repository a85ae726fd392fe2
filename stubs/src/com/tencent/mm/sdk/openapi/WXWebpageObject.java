/*
 * Stand-in for the WeChat Android SDK (not the real SDK): only the members this app calls,
 * written from its callers.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
	public String webpageUrl;
}
