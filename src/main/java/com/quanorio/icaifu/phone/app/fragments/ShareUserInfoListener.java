/*
 * First step of the account lookup: reads uid from the reply and, if it is non-zero, asks for that
 * user with the static token, passing ShareScreenNameListener to fetch the screen name. A zero or
 * missing uid ends the chain; errors are dropped and parse failures are printed.
 */
package com.quanorio.icaifu.phone.app.fragments;

import com.quanorio.android.pad.net.SafeJsonObject;
import com.quanorio.icaifu.phone.common.util.Logger;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;

final class ShareUserInfoListener implements RequestListener {
	final ShareSetFragment owner;

	ShareUserInfoListener(ShareSetFragment shareSetFragment) {
		this.owner = shareSetFragment;
	}

	@Override
	public void onError(WeiboException e) {
	}

	@Override
	public void onComplete(String response) {
		Logger.error("aaa", "s = " + response);
		try {
			SafeJsonObject json = new SafeJsonObject(response);
			long uid = json.optLong("uid");
			UsersAPI userAPI = new UsersAPI(ShareSetFragment.accessToken);
			if (uid != 0) {
				userAPI.show(uid, new ShareScreenNameListener(this));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
