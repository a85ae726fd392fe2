package com.quanorio.icaifu.phone.app.fragments;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quanorio.icaifu.phone.common.util.Logger;

/**
 * Hides the article's tip image and tells the app the tip is gone once the dialog closes; does
 * nothing unless the parent is an ArticleBrowserFragment.
 */
final class DismissListener implements DialogInterface.OnDismissListener {
	final WebTipDialogFragment host;

	DismissListener(final WebTipDialogFragment host) {
		this.host = host;
	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		Logger.error("sd", "dismiss");
		final Fragment parent = host.getParentFragment();
		if (parent != null) {
			if (parent instanceof ArticleBrowserFragment) {
				final ArticleBrowserFragment browser = (ArticleBrowserFragment) parent;
				browser.tipImage.setVisibility(View.GONE);
				browser.app.markBrowserTipSeen();
			}
		}
	}
}
