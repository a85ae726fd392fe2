/*
 * Logs out of Weibo when the confirm button of ShareSetFragment's logout dialog is pressed. It
 * clears all WebView cookies, resets the status text to the login label and clears the stored
 * login. It then calls initWeibo so the shared token is read again from the cleared store.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.content.DialogInterface;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.common.weibo.LoginHelper;

final class LogoutClickListener implements DialogInterface.OnClickListener {
	final ShareSetFragment owner;

	LogoutClickListener(ShareSetFragment shareSetFragment) {
		this.owner = shareSetFragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		// createInstance must come before getInstance, which throws IllegalStateException
		// otherwise.
		CookieSyncManager.createInstance(owner.getActivity());
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeAllCookie();
		owner.statusView.setText(owner.getString(R.string.login));
		LoginHelper.clear(owner.getActivity());
		owner.initWeibo();
	}
}
