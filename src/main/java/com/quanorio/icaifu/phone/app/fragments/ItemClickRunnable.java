/*
 * Runs a delayed list tap: it reads the IndexData at the saved position from the adapter and
 * passes it to showCover on the fragment's target, which must be a CoverFragment.
 */
package com.quanorio.icaifu.phone.app.fragments;

import com.quanorio.icaifu.phone.common.model.IndexData;

final class ItemClickRunnable implements Runnable {

	private final int position;
	final IndexItemClickListener itemClickListener;

	ItemClickRunnable(IndexItemClickListener indexItemClickListener, int pos) {

		this.itemClickListener = indexItemClickListener;
		this.position = pos;

	}

	@Override
	public final void run() {
		// The adapter is read when this runs, not when the row was tapped, so the position must
		// still be valid.
		IndexData indexData = (IndexData) itemClickListener.fragment.adapter.items.get(position);
		((CoverFragment) itemClickListener.fragment.getTargetFragment()).showCover(indexData);
	}
}
