/*
 * Dialog button handler that cancels the dialog whose button was pressed; UpdateDownloadTask
 * attaches it to its download-failed alert.
 */
package com.quanorio.icaifu.phone.common.update;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final UpdateDownloadTask parent;

	CancelClickListener(UpdateDownloadTask updateDownloadTask) {
		this.parent = updateDownloadTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
