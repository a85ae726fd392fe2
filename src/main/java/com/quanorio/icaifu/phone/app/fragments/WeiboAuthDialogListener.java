/*
 * Starts Weibo SSO login when the authorization prompt's confirm button, the only listener-bearing
 * one, is pressed.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.content.DialogInterface;

final class WeiboAuthDialogListener implements DialogInterface.OnClickListener {
	final ArticleBrowserFragment fragment;

	WeiboAuthDialogListener(final ArticleBrowserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		fragment.startWeiboLogin();
	}
}
