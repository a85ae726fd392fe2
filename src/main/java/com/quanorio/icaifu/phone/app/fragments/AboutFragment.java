/*
 * Fragment that only inflates the static about layout. Its request callback, click handler and
 * initView hook are all empty, so the screen loads nothing and ignores clicks.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.common.request.CommonBody;

public final class AboutFragment extends BaseFragment implements View.OnClickListener
{

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_about, container, false);
	}

	@Override
	public final void onSuccess(CommonBody body)
	{
	}

	@Override
	public final void onClick(View v)
	{
	}

	@Override
	protected final void initView(View root, Bundle savedInstanceState)
	{
	}
}
