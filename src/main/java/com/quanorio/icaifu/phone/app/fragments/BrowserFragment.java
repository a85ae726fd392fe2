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
	public final View a(LayoutInflater inflater, ViewGroup container) {
		// The last two arguments ensure LayoutParams are inflated
		// properly.
		View view = inflater.inflate(R.layout.fragment_browser, container, false);
		return view;
	}

	@Override
	public final void onSuccess(CommonBody result) {

	}

	@Override
	protected final void initView(View view, Bundle savedInstanceState) {

		browserLayout = (DragLayout) view.findViewById(R.id.fragment_browser);

		browserLayout.setFragmentManager(n());

		Bundle arguments = j();

		webFragment = new ArticleBrowserFragment();
		webFragment.e(arguments);

		transaction = n().a();

		// Target request code 1021 lets the article fragment send results back to this fragment.
		webFragment.a(this, 1021);

		// Removes any web fragment left under the same tag, such as one restored after recreation,
		// so only one is ever added.
		Fragment fragment = n().a("BrowserWebFragment");
		if (fragment != null) {
			transaction.c(fragment);
		}
		transaction.a(R.id.browser_web, webFragment, "BrowserWebFragment");
		transaction.d();
	}

	@Override
	public final void f() {
		super.f();
	}

	@Override
	public final void y() {
		super.y();
	}
}
