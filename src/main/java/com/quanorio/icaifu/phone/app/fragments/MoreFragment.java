/*
 * Shows the More menu. About and disclaimer replace this fragment. Share settings is added on top
 * in fragment_container, with an open transition and a back stack entry. Clear cache asks for
 * confirmation before ClearCacheDialogListener empties the local database.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.common.request.CommonBody;

public final class MoreFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_more, viewGroup, false);
	}

	/**
	 * This screen sends no requests, so there is no reply to handle.
	 */
	@Override
	public final void onSuccess(CommonBody commonBody) {

	}

	@Override
	protected final void initView(View view, Bundle savedInstanceState) {
		((Button) view.findViewById(R.id.more_about)).setOnClickListener(this);
		((Button) view.findViewById(R.id.more_mz)).setOnClickListener(this);
		((Button) view.findViewById(R.id.more_share_set)).setOnClickListener(this);
		((Button) view.findViewById(R.id.more_clear)).setOnClickListener(this);
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.more_about) {
			replaceFragment(new AboutFragment());
		} else if (view.getId() == R.id.more_mz) {
			replaceFragment(new DisclaimerFragment());
		} else if (view.getId() == R.id.more_share_set) {
			ShareSetFragment shareSetFragment = new ShareSetFragment();

			// Adding rather than replacing keeps this fragment under ShareSetFragment, and the
			// back stack entry lets back remove it.
			transaction = getFragmentManager().beginTransaction();
			transaction.add(R.id.fragment_container, shareSetFragment, "ShareSetFragment");
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			transaction.addToBackStack(null);
			commitTransaction();
		} else if (view.getId() == R.id.more_clear) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(this.getString(R.string.tips));
			builder.setMessage("是否清除缓存?");
			builder.setNeutralButton(this.getString(R.string.define),
					new ClearCacheDialogListener(this));
			// Cancel has no listener and only closes the dialog.
			builder.setNegativeButton(this.getString(R.string.cancel), null);
			builder.show();

		}

	}
}
