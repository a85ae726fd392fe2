/*
 * Listens to the uid request made by fetchWeiboAccount. It moves both outcomes onto the UI thread
 * with runOnUiThread: errors go to WeiboErrorRunnable with their HTTP status, and success goes to
 * WeiboRefreshRunnable. If the fragment has no activity, neither runs.
 */
package com.quanorio.icaifu.phone.app.fragments;

import com.quanorio.icaifu.phone.common.util.Logger;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

final class WeiboRequestListener implements RequestListener {
	final ArticleBrowserFragment fragment;

	WeiboRequestListener(final ArticleBrowserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(final WeiboException e) {
		// The status code decides, in WeiboErrorRunnable, whether the saved login is cleared.
		final int code = e.getStatusCode();
		Logger.error("sd", "code = " + code + " " + e);
		if (fragment.getActivity() != null) {
			fragment.getActivity().runOnUiThread(new WeiboErrorRunnable(this, code));
		}
	}

	@Override
	public final void onComplete(final String response) {
		// The response body is ignored; a successful call is enough to go on to sharing.
		if (fragment.getActivity() != null) {
			fragment.getActivity().runOnUiThread(new WeiboRefreshRunnable(this));
		}
	}
}
