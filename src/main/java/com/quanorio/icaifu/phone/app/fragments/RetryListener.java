/*
 * Dialog button handler that calls the owning fragment's retry(), used by the retry dialog's
 * reconnect button.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.content.DialogInterface;

final class RetryListener implements DialogInterface.OnClickListener {

	final LoginBaseFragment owner;

	RetryListener(LoginBaseFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.retry();
	}
}
