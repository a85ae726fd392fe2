/*
 * Intercepts every link the DisclaimerFragment web view tries to load. A mailto link is sent as an
 * ACTION_SENDTO intent, with a short toast if starting it throws. Every URL, mailto or not, is
 * kept out of the WebView because the method returns true.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.quanorio.icaifu.phone.common.util.Logger;

//"mailto:"邮件发送
final class MailtoWebViewClient extends WebViewClient {
	final DisclaimerFragment fragment;

	MailtoWebViewClient(DisclaimerFragment disclaimerFragment) {
		this.fragment = disclaimerFragment;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.error("sd", "url = " + url);
		if (url.startsWith("mailto:")) {
			try {
				Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
				fragment.getActivity().startActivity(i);
			} catch (Exception e) {
				Toast.makeText(fragment.getActivity(), "无邮件账户", Toast.LENGTH_SHORT).show();
			}
		}
		return true;
	}
}
