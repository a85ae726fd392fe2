package com.quanorio.icaifu.phone.common.widget;

/**
 * Told by DragCoverLayout when the next-cover card starts to be dragged and when a drag has closed
 * it.
 */
public interface DragCoverListener {

	/**
	 * The first move of a drag with a view beneath the card; returns whether it was handled.
	 */
	boolean onDragStart();

	/**
	 * The card was dragged shut; called by PageResetTask.
	 */
	void onDragComplete();
}
