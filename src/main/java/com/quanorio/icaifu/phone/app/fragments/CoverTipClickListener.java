/*
 * Click handler for the tip view: any tap on it dismisses the owning CoverTipDialogFragment.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.view.View;

final class CoverTipClickListener implements View.OnClickListener {
	final CoverTipDialogFragment owner;

	CoverTipClickListener(CoverTipDialogFragment fragment)
	{
		owner = fragment;
	}

	@Override
	public final void onClick(View view) {
		owner.dismiss();
	}
}
