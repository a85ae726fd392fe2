/*
 * Forwards list item clicks to CoverListFragment.openItem with the raw position, header rows
 * included, so openItem applies the header offset.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.view.View;
import android.widget.AdapterView;

final class CoverListItemClickListener implements AdapterView.OnItemClickListener {
	final CoverListFragment fragment;

	CoverListItemClickListener(CoverListFragment coverListFragment)
	{
		this.fragment = coverListFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		this.fragment.openItem(position);
	}
}
