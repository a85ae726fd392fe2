/*
 * Whenever the tip dialog is dismissed, by any route, marks the cover as seen on the application
 * object, then dismisses the owning fragment as well.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.content.DialogInterface;

import com.quanorio.icaifu.phone.app.JrjApplication;
import com.quanorio.icaifu.phone.common.util.Logger;

final class CoverTipDismissListener implements DialogInterface.OnDismissListener {
	final CoverTipDialogFragment owner;

	CoverTipDismissListener(CoverTipDialogFragment fragment)
	{
		owner = fragment;
	}

	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		Logger.error("sd", "dismiss");
		((JrjApplication) owner.getActivity().getApplicationContext()).markCoverSeen();
		owner.dismiss();
	}
}
