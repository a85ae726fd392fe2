/*
 * Maps share dialog positions to fragment actions: 0 is Weibo through an account check, 1 is
 * email, 2 is a Weixin chat and 3 is the Weixin timeline. Any other position does nothing.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.content.DialogInterface;

final class ShareDialogListener implements DialogInterface.OnClickListener {
	final ArticleBrowserFragment fragment;

	ShareDialogListener(final ArticleBrowserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		switch (which) {
		case 0:
			fragment.fetchWeiboAccount();
			break;
		case 1:
			fragment.shareByEmail();
			break;
		case 2:
			fragment.shareToWeixin(false);
			break;
		case 3:
			fragment.shareToWeixin(true);
			break;
		}
	}
}
