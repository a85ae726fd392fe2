/*
 * Positive-button handler for the update prompt: a click starts an UpdateDownloadTask with the
 * owning checker's context and its parsed UpdateInfo, passing an empty argument array.
 */
package com.quanorio.icaifu.phone.common.update;

import android.content.DialogInterface;

final class DownloadClickListener implements DialogInterface.OnClickListener {
	final UpdateChecker owner;

	DownloadClickListener(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new UpdateDownloadTask(owner.context, owner.info)
				.execute(new UpdateInfo[0]);
	}
}
