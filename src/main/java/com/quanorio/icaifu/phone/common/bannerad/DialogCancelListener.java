/*
 * Negative button for AdDialog's failure alert; it only cancels that alert and starts no new
 * fetch.
 */
package com.quanorio.icaifu.phone.common.bannerad;

import android.content.DialogInterface;

final class DialogCancelListener implements android.content.DialogInterface.OnClickListener {
	final AdDialog	dialog;
	DialogCancelListener(AdDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.cancel();
	}
}
