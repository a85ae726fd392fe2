/*
 * Connects IndexFragment's drag list to its adapter. A drag moves an item and redraws the list,
 * and a drop hands the position and target view id to the adapter. Dragging is allowed only in
 * edit mode and never for position 0, so the first row stays fixed.
 */
package com.quanorio.icaifu.phone.app.fragments;

import com.quanorio.icaifu.phone.common.util.Logger;
import com.quanorio.icaifu.phone.common.widget.DragListView1;

final class IndexDragListener implements DragListView1.DragListener {

	final IndexFragment fragment;

	IndexDragListener(IndexFragment indexFragment) {
		this.fragment = indexFragment;
	}

	@Override
	public final void onDrag(int from, int to) {
		fragment.adapter.moveItem(from, to);
		// invalidateViews makes the visible rows rebind so the moved item shows in its new place.
		fragment.listView.invalidateViews();
	}

	/** 仅编辑模式下且非第一项时可拖动 */
	@Override
	public final boolean isDraggable(int position) {
		return fragment.adapter.isEditMode() && position != 0;
	}

	@Override
	public final void onRemove(int position) {
		Logger.error("aaa", "remove " + position);
	}

	@Override
	public final void onDrop(int position, int viewId) {
		fragment.adapter.handleAction(position, viewId);
	}
}
