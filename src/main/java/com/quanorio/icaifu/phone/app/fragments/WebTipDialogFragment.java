/*
 * Shows the browser tip as a transparent dialog with no title. It slides in, sits at the top-left
 * of the window and closes on a touch outside. The dismissal is handled by DismissListener.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.quanorio.aggregate.R;

public final class WebTipDialogFragment extends DialogFragment {
	
	public static WebTipDialogFragment newInstance() {
		return new WebTipDialogFragment();
	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_fragment_web_tip, container,
				false);
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style must be set in onCreate, before the dialog is built, or it has no effect.
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_transparent);
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The window settings wait for onActivityCreated because getDialog() and its window exist
		// by then.
		getDialog().setCanceledOnTouchOutside(true);
		getDialog().getWindow().setWindowAnimations(
				R.style.dialog_anim_slide);
		WindowManager.LayoutParams lp = getDialog().getWindow()
				.getAttributes();
		// Pins the window to the top-left corner instead of its default centered position.
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		// Pushes the changed layout attributes to the dialog so the new gravity takes effect.
		getDialog().onWindowAttributesChanged(lp);
		getDialog().setOnDismissListener(new DismissListener(this));
	}
}
