package com.quanorio.icaifu.phone.common.widget;

/**
 * Told by DragLayerLayout how the top layer is being dragged, so the owner can keep its title in
 * step with the stack.
 */
public interface CoverChangeListener {

	/**
	 * The drag has settled back to idle.
	 */
	void refreshTitle();

	/**
	 * The top layer was dragged off screen; returns whether a layer was removed.
	 */
	boolean removeTopCover();

	/**
	 * The first move of a drag that uncovers the layer beneath; returns whether it was handled.
	 */
	boolean showPreviousCover();

	/**
	 * The top layer's offset as a fraction of the width, from -1 to 0.
	 */
	void onDragOffset(float offset);
}
