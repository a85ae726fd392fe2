/*
 * Dialog button handler that finishes the owning fragment's activity, whichever button was
 * pressed.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.content.DialogInterface;

final class ExitListener implements DialogInterface.OnClickListener {

	final LoginBaseFragment owner;

	ExitListener(LoginBaseFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.getActivity().finish();
	}
}
