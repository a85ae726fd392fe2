/*
 * Positive button for AdLayout's download confirmation: it starts a FileDownloadTask for the
 * banner's target URL, which shows its own progress dialog and opens the file when done.
 */
package com.quanorio.icaifu.phone.common.bannerad;

import android.content.DialogInterface;

final class LayoutDownloadListener implements android.content.DialogInterface.OnClickListener {
	final AdLayout	layout;
	LayoutDownloadListener(AdLayout layout) {
		this.layout = layout;
	}
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		FileDownloadTask task = new FileDownloadTask(layout.getContext(), layout.target);
		task.execute(new String[0]);
	}
}
