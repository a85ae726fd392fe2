/*
 * Shows an ArticleBrowserFragment inside a DragLayout. initView gives the layout the fragment
 * manager, then adds the web fragment with this fragment's arguments and with this fragment set as
 * its target.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.common.request.CommonBody;
import com.quanorio.icaifu.phone.common.widget.DragLayout;

/**
 * Hosts the article web fragment inside a drag layout.
 */
public final class BrowserFragment extends BaseFragment {

	DragLayout browserLayout;

	Fragment webFragment;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The last two arguments ensure LayoutParams are inflated
		// properly.
		return inflater.inflate(R.layout.fragment_browser, container, false);
	}

	/**
	 * Has no response handling of its own, and this class sends no requests.
	 */
	@Override
	public final void onSuccess(CommonBody result) {

	}

	@Override
	protected final void initView(View view, Bundle savedInstanceState) {

		browserLayout = (DragLayout) view.findViewById(R.id.fragment_browser);

		browserLayout.setFragmentManager(getFragmentManager());

		Bundle arguments = getArguments();

		webFragment = new ArticleBrowserFragment();
		webFragment.setArguments(arguments);

		transaction = getFragmentManager().beginTransaction();

		webFragment.setTargetFragment(this, 1021);

		// Any fragment already under the tag is removed in the same transaction before the new one
		// is added, so after the view is recreated the tag still points to a single web fragment.
		Fragment fragment = getFragmentManager().findFragmentByTag("BrowserWebFragment");
		if (fragment != null) {
			transaction.remove(fragment);
		}
		transaction.add(R.id.browser_web, webFragment, "BrowserWebFragment");
		transaction.commit();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}
}
