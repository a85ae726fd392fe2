/*
 * Runnable posted to ImageLoader's handler that passes a downloaded bitmap and its URL to the
 * callback, and makes no call when decoding produced null.
 */
package com.quanorio.icaifu.phone.common.image;

import android.graphics.Bitmap;

final class ImageDelivery implements Runnable {

	private final ImageCallback callback;
	private final Bitmap bitmap;
	private final String url;

	final ImageTask task;

	ImageDelivery(ImageTask imageTask, Bitmap bitmap, ImageCallback imageCallback, String url) {
		this.task = imageTask;
		this.bitmap = bitmap;
		this.callback = imageCallback;
		this.url = url;
	}

	public final void run() {
		if (bitmap != null) callback.onImageLoaded(bitmap, url);
	}
}
