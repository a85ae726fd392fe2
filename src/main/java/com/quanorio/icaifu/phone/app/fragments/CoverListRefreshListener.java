/*
 * Pull-to-refresh callback that makes CoverListFragment send a fresh cover request through
 * loadData, the same path onResume uses.
 */
package com.quanorio.icaifu.phone.app.fragments;

import com.quanorio.icaifu.phone.common.widget.OnRefreshListener;

final class CoverListRefreshListener implements OnRefreshListener {
	final CoverListFragment fragment;

	CoverListRefreshListener(CoverListFragment coverListFragment)
	{
		this.fragment = coverListFragment;
	}

	@Override
	public final void onRefresh()
	{
		this.fragment.loadData();
	}
}
