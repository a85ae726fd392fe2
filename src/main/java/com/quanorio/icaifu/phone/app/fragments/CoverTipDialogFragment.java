/*
 * Untitled dialog with a transparent style that shows the cover tip layout anchored at the
 * top-left of the window. A tap on the tip or outside it closes the dialog.
 * CoverTipDismissListener then records the tip as seen on the application object.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.common.util.Logger;

public final class CoverTipDialogFragment extends DialogFragment
{
	View tipView;

	@Override
	public final int show(FragmentTransaction transaction, String tag)
	{
		Logger.error("dialog show");
		return super.show(transaction, tag);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.dialog_fragment_cover_tip, container, false);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The style has to be set here, before the dialog is created, to take effect.
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_transparent);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// getView returns the layout inflated in onCreateView. The click listener is skipped if
		// there is none.
		tipView = getView();
		if (tipView != null)
		{
			tipView.setOnClickListener(new CoverTipClickListener(this));
		}
		getDialog().setCanceledOnTouchOutside(true);
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Anchoring at left and top and passing the changed attributes back to the dialog moves
		// its window from the default centre.
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		getDialog().onWindowAttributesChanged(lp);
		getDialog().setOnDismissListener(new CoverTipDismissListener(this));
	}
}
