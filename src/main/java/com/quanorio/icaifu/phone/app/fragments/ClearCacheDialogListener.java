/*
 * Handles the confirm button of MoreFragment's clear-cache dialog: it clears the local database
 * through BaseDao and then shows a success toast.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.content.DialogInterface;
import android.widget.Toast;

import com.quanorio.icaifu.phone.common.database.BaseDao;

final class ClearCacheDialogListener implements DialogInterface.OnClickListener {

	final MoreFragment moreFragment;

	ClearCacheDialogListener(MoreFragment moreFragment) {
		this.moreFragment = moreFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Any exception from clearAll or the toast is swallowed, so a failure shows no message.
		try {
			new BaseDao(this.moreFragment.getActivity()).clearAll();
			Toast.makeText(this.moreFragment.getActivity(), "清除成功", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			;
		}
	}
}
