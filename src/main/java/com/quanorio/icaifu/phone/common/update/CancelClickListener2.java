/*
 * Negative-button handler for the update prompt that UpdateChecker builds; clicking it only
 * cancels the dialog.
 */
package com.quanorio.icaifu.phone.common.update;

import android.content.DialogInterface;

final class CancelClickListener2 implements DialogInterface.OnClickListener {

	final UpdateChecker owner;

	CancelClickListener2(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
