/*
 * Keeps navigation inside the activity's WebView and drives its progress dialog. Each followed
 * link loads in place with a fresh spinner, and a finished page cancels the spinner. A load error
 * cancels the spinner and shows the bundled empty.html asset instead.
 */
package com.quanorio.icaifu.phone.common.bannerad;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LargeAdWebViewClient extends WebViewClient {
	final LargeAdActivity	activity;
	
	LargeAdWebViewClient(LargeAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		Log.e("test", "onPageFinished>>" + url);
		super.onPageFinished(view, url);
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.cancel();
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Logs the activity's starting url rather than failingUrl.
		Log.e("test", "onReceivedError>>" + activity.url);
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.cancel();
		}
		view.loadUrl("file:///android_asset/empty.html");
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.e("test", "shouldOverrideUrlLoading>>" + url);
		view.loadUrl(url);
		activity.showProgress();
		// Returning true tells the WebView the URL was handled here, since the call above has
		// already loaded it.
		return true;
	}
}
