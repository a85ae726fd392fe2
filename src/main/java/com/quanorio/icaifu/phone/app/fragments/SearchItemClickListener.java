/*
 * Dismisses the search dialog on every item click. Then, only if a select listener is set, it
 * looks up the IndexData at the clicked position through the adapter and passes it on.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.quanorio.icaifu.phone.common.model.IndexData;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchFragment owner;

	SearchItemClickListener(SearchFragment searchFragment) {
		this.owner = searchFragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.dismiss();
		if (owner.selectListener != null) {
			IndexData source = owner.resultAdapter.getSource(position);
			owner.selectListener.onItemSelected(source);
		}
	}
}
