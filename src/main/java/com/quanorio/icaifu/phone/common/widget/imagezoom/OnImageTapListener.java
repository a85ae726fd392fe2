package com.quanorio.icaifu.phone.common.widget.imagezoom;

/**
 * Told by ImageViewTouch when the image is tapped once without a drag or pinch.
 */
public interface OnImageTapListener {
	/**
	 * Called from the view's touch handling; nothing is called while no listener is set.
	 */
	void onImageTap();
}
