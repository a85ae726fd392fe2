/*
 * Closes the password-reset notice by popping the top entry of the owner's fragment back stack
 * when the user acknowledges it.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.content.DialogInterface;

final class ForgetPwdDialogListener implements DialogInterface.OnClickListener {

	final ForgetPwdFragment owner;

	ForgetPwdDialogListener(ForgetPwdFragment forgetPwdFragment) {
		owner = forgetPwdFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.getFragmentManager().popBackStack();
	}
}
