/*
 * Runs on the UI thread after the uid check fails. It closes the waiting dialog, and for status
 * 400, 401 or 403 it clears the saved login and the WebView cookies and then rereads the token. In
 * every case it retries shareToWeibo.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.quanorio.icaifu.phone.common.weibo.LoginHelper;

final class WeiboErrorRunnable implements Runnable {
	final WeiboRequestListener listener;

	WeiboErrorRunnable(final WeiboRequestListener listener, final int code) {
		this.listener = listener;
		statusCode = code;
	}

	private final int statusCode;

	@Override
	public final void run() {
		listener.fragment.dismissWaitingDialog();
		if (statusCode == 403 || statusCode == 400 || statusCode == 401) {
			LoginHelper.clear(listener.fragment.getActivity());
			CookieSyncManager.createInstance(listener.fragment.getActivity());
			// CookieSyncManager must be created before getInstance can be used, which is why
			// createInstance comes first.
			CookieSyncManager.getInstance().startSync();
			CookieManager.getInstance().removeAllCookie();
			listener.fragment.initWeibo();
		}
		// For other status codes the old token is kept, and shareToWeibo decides by its session
		// validity.
		listener.fragment.shareToWeibo();
	}
}
