/*
 * Drives a channel switch from dragging the cover: onDragStart picks the channel after the title's
 * current cover in the index list, wrapping to the first, stores its position in
 * cover.currentIndex and sets the labels; onDragComplete opens that channel with showCover. Both
 * do nothing while the index list is missing or empty.
 */
package com.quanorio.icaifu.phone.app.fragments;

import com.quanorio.icaifu.phone.common.model.IndexData;
import com.quanorio.icaifu.phone.common.widget.DragCoverListener;

final class DragListener implements DragCoverListener {

	final CoverFragment cover;

	DragListener(CoverFragment cover) {
		this.cover = cover;
	}

	@Override
	public final boolean onDragStart() {
		if(cover.indexFragment == null || cover.indexFragment.dataList == null || cover.indexFragment.dataList.isEmpty()) {
			return false;
		}

		IndexData cur = null;
		if(cover.titleFragment != null) {
			cur = cover.titleFragment.getCover();
		}
		cover.currentIndex = cover.indexFragment.indexOfItem(cur);
		cover.currentIndex = cover.currentIndex + 1;
		// Example: with 3 items and the current cover at position 2, the next position 3 wraps to
		// 0, which also selects the first label below.
		if(cover.currentIndex >= cover.indexFragment.dataList.size()) {
			cover.currentIndex = 0;
		}

		IndexData next = (IndexData) cover.indexFragment.dataList.get(cover.currentIndex);

		if(cover.currentIndex == 0) {
			cover.tipText.setText("回到:");
		}
		else {
			cover.tipText.setText("继续阅读:");
		}
		cover.coverText.setText(next.name);
		return false;
	}

	@Override
	public final void onDragComplete() {
		if(cover.indexFragment == null || cover.indexFragment.dataList == null || cover.indexFragment.dataList.isEmpty()) {
			return;
		}
		IndexData next = (IndexData) cover.indexFragment.dataList.get(cover.currentIndex);
		cover.showCover(next);
	}
}
