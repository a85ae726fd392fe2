/*
 * Runs on ImageLoader's pool: downloads one URL, caches a non-null bitmap while the cache still
 * exists, then posts a delivery to the loader's handler. Any exception is only printed, so the
 * callback is never told of a failure.
 */
package com.quanorio.icaifu.phone.common.image;

import android.graphics.Bitmap;

final class ImageTask implements Runnable {
	final ImageLoader imageLoader;

	ImageTask(ImageLoader imageLoader, String url, ImageCallback imageCallback) {
		this.imageLoader = imageLoader;
		this.url = url;
		this.imageCallback = imageCallback;
	}

	private final String url;

	private final ImageCallback imageCallback;

	@Override
	public final void run() {
		try {
			Bitmap bitmap = imageLoader.downloadBitmap(url);
			if (bitmap != null) if (imageLoader.cache != null) imageLoader.cache.putBitmap(url, bitmap);
			imageLoader.handler.post(new ImageDelivery(this, bitmap, imageCallback, url));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
