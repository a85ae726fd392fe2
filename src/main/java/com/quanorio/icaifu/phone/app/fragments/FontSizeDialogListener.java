/*
 * Handles taps in the text-size dialog. Item 3 toggles the vote, items 0 and 1 set sizes 16 and
 * 20, and any other item sets 24. The size is applied to the reader view and saved on app.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.content.DialogInterface;

final class FontSizeDialogListener implements DialogInterface.OnClickListener {
	final ArticleBrowserFragment fragment;

	FontSizeDialogListener(final ArticleBrowserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// 第 3 项为纠错，其余为字号
		if (which == 3) {
			fragment.toggleVote();
			// Returns before dismiss, so the dialog stays open after a vote toggle.
			return;
		}

		int size;
		if (which == 0) {
			size = 16;
		} else if (which == 1) {
			size = 20;
		} else {
			size = 24;
		}

		fragment.readerWebView.getSettings().setDefaultFontSize(size);
		fragment.app.setWebTextSize(size);
		dialog.dismiss();
	}
}
