/*
 * Positive button for AdDialog's failure alert; it starts a fresh image fetch, which shows the
 * progress spinner again.
 */
package com.quanorio.icaifu.phone.common.bannerad;

import android.content.DialogInterface;

final class DialogRetryListener implements android.content.DialogInterface.OnClickListener {
	final AdDialog	dialog;
	DialogRetryListener(AdDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialog.loadImage();
	}
}
