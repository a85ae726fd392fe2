/*
 * Handles taps on the index list. Outside edit mode it schedules ItemClickRunnable to show the
 * row's cover after 200 ms. In every mode it marks the row as selected at once.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

final class IndexItemClickListener implements AdapterView.OnItemClickListener {

	final IndexFragment fragment;

	IndexItemClickListener(IndexFragment indexFragment) {
		fragment = indexFragment;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (!fragment.adapter.isEditMode()) {
			new Handler().postDelayed(new ItemClickRunnable(this, position), 200L);
		}
		fragment.selectAdapterItem(position);
	}
}
