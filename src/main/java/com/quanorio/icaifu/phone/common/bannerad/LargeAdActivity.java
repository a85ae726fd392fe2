/*
 * Full-screen WebView page that AdLayout opens for type-2 ads, with the target URL in the "url"
 * extra. A progress dialog covers each page load. LargeAdWebViewClient reads progressDialog and
 * url from this activity, and calls showProgress for every link it follows.
 */
package com.quanorio.icaifu.phone.common.bannerad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;

public class LargeAdActivity extends Activity {

	

	ProgressDialog	progressDialog;
	
	String url;
	
	

	/** An earlier progress dialog still shown is cancelled before the new one. */
	final void showProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		progressDialog = ProgressDialog.show(this, null, "");
		progressDialog.setCancelable(true);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView for the title bar to be dropped.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		webView = new WebView(this);
		setContentView(webView);
		url = getIntent().getStringExtra("url");
		Log.e("test", url);
		webView.getSettings().setJavaScriptEnabled(true);
		showProgress();
		webView.setWebViewClient(new LargeAdWebViewClient(this));
		webView.loadUrl(url);
	}
	
	@Override
	protected void onDestroy() {
		// Dismissed here so the dialog does not outlive the activity's window.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	private WebView		webView;

	
}
