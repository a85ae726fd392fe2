/*
 * Receives the outcome of the Weibo SSO authorization started by ShareSetFragment. Cancel, SDK
 * exceptions and dialog errors each show a long toast, the dialog error with its message appended.
 * onComplete builds a token from access_token and expires_in and stores it in the static
 * ShareSetFragment.accessToken. Only a valid token is saved through LoginHelper and followed by
 * loadUserInfo, which fills in the screen name; an invalid one still replaces the static field.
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

final class WeiboAuthCallback implements WeiboAuthListener {
	final ShareSetFragment owner;

	WeiboAuthCallback(ShareSetFragment shareSetFragment) {
		this.owner = shareSetFragment;
	}

	@Override
	public void onCancel() {
		Toast.makeText(owner.getActivity(), owner.getString(R.string.weibo_auth_cancel),Toast.LENGTH_LONG).show();
	}

	@Override
	public void onComplete(Bundle values) {
		String token = values.getString("access_token");
		String expiresIn=values.getString("expires_in");
		// expiresIn is passed as the string it arrived as. Validity is checked right away, so an
		// expired or missing token is not saved.
		ShareSetFragment.accessToken=new Oauth2AccessToken(token,expiresIn);
		if (ShareSetFragment.accessToken.isSessionValid()) {
			SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			String date=dateFormat.format(new Date(ShareSetFragment.accessToken.getExpiresTime()));
			// Saved so that initWeibo reads it back on later visits.
			LoginHelper.keepAccessToken(owner.getActivity(),ShareSetFragment.accessToken);
			// The status stays blank until the screen name arrives through the handler.
			owner.statusView.setText("");
			owner.loadUserInfo();
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Toast.makeText(owner.getActivity(), owner.getString(R.string.weibo_auth_fail),Toast.LENGTH_LONG).show();
	}

	@Override
	public void onError(WeiboDialogError e) {
		Toast.makeText(owner.getActivity(), owner.getString(R.string.weibo_auth_fail)+e.getMessage(),
            Toast.LENGTH_LONG).show();
	}
}
