package com.quanorio.icaifu.phone.common.widget;

/**
 * Runs shortly after a drag has closed the next-cover card: tells the listener the drag is
 * complete, then puts the card back out of sight at page -1, as onSizeChanged places it.
 */
final class PageResetTask implements Runnable {
	final DragCoverLayout layout;

	PageResetTask(DragCoverLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
		// The listener is told before resetPage moves the card back out of sight.
		if (layout.pageListener != null) {
			layout.pageListener.onDragComplete();
		}
		layout.resetPage();
	}
}
