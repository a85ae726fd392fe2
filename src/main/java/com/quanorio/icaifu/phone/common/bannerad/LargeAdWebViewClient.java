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
	public final void onPageFinished(WebView arg0, String arg1) {
		Log.e("test", "onPageFinished>>" + arg1);
		super.onPageFinished(arg0, arg1);
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.cancel();
		}
	}

	@Override
	public final void onPageStarted(WebView arg0, String arg1, Bitmap arg2) {
		super.onPageStarted(arg0, arg1, arg2);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String arg2, String arg3) {
		super.onReceivedError(view, errorCode, arg2, arg3);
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
		return true;
	}
}
