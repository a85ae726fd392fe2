/*
 * Receives the Weibo login result. On success it builds a token from the returned bundle, stores
 * it in the fragment's static weiboToken and, if the session is valid, saves it and goes straight
 * to posting. Cancel and errors only show a toast.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.os.Bundle;
import android.widget.Toast;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.common.weibo.LoginHelper;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

import java.text.SimpleDateFormat;
import java.util.Date;

final class WeiboAuthCallback2 implements WeiboAuthListener {
	final ArticleBrowserFragment fragment;

	WeiboAuthCallback2(final ArticleBrowserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel() {
		Toast.makeText(fragment.getActivity(), fragment.getString(R.string.weibo_auth_cancel),
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onComplete(final Bundle values) {
		// 从 Bundle 中解析 Token
		final String token = values.getString("access_token");
		final String expiresIn = values.getString("expires_in");
		// The shared token is replaced even when the new one proves invalid on the next line.
		ArticleBrowserFragment.weiboToken = new Oauth2AccessToken(token, expiresIn);
		if (ArticleBrowserFragment.weiboToken.isSessionValid()) {
			final SimpleDateFormat format = new SimpleDateFormat(
					"yyyy/MM/dd HH:mm:ss");
			final String date = format.format(new Date(ArticleBrowserFragment.weiboToken.getExpiresTime()));

			// 保存 Token
			LoginHelper.keepAccessToken(fragment.getActivity(), ArticleBrowserFragment.weiboToken);
			fragment.postWeiboStatus();
		}
	}

	@Override
	public void onError(final WeiboDialogError e) {
		// Dialog errors append the SDK message to the failure text; onWeiboException below shows
		// the text alone.
		Toast.makeText(fragment.getActivity(),
				fragment.getString(R.string.weibo_auth_fail)
						+ e.getMessage(), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onWeiboException(final WeiboException e) {
		Toast.makeText(fragment.getActivity(),
				fragment.getString(R.string.weibo_auth_fail),
				Toast.LENGTH_LONG).show();
	}
}
