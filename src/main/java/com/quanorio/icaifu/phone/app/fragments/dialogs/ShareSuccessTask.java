/*
 * Runs on the UI thread after a share request completes: it hides the progress dialog, shows a
 * success toast and closes the share dialog.
 */
package com.quanorio.icaifu.phone.app.fragments.dialogs;

import android.widget.Toast;

import com.quanorio.aggregate.R;

final class ShareSuccessTask implements Runnable {
	final WeiboShareDialog dialog;

	ShareSuccessTask(WeiboShareDialog dialog) {
		this.dialog = dialog;
	}

	public final void run() {
		this.dialog.dismissProgress();
		Toast.makeText(this.dialog.getActivity(), this.dialog.getString(R.string.weibo_share_success), Toast.LENGTH_LONG).show();
		this.dialog.dismiss();
	}
}
