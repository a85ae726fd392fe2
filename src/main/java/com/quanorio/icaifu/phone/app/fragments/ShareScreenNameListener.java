/*
 * Second step of the account lookup: parses the user reply, takes screen_name and sends it as
 * message 1000 to ShareSetFragment's handler, which puts it in the status text. Errors and
 * unparsable replies are only logged, leaving the status unchanged.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.os.Message;

import com.quanorio.android.pad.net.SafeJsonObject;
import com.quanorio.icaifu.phone.common.util.Logger;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;

final class ShareScreenNameListener implements RequestListener {
	final ShareUserInfoListener owner;

	ShareScreenNameListener(ShareUserInfoListener shareUserInfoListener) {
		this.owner = shareUserInfoListener;
	}

	@Override
	public void onError(WeiboException e) {
		Logger.error("aaa", e);
	}

	@Override
	public void onComplete(String response) {
		try {
			SafeJsonObject json = new SafeJsonObject(response);
			String name = json.optString("screen_name");
			Message message = new Message();
			message.what = 1000;
			message.obj = name;
			owner.owner.handler.sendMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
