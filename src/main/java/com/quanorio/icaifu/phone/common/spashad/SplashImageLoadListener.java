package com.quanorio.icaifu.phone.common.spashad;

import com.quanorio.icaifu.phone.common.bannerad.ByteResponse;
import com.quanorio.icaifu.phone.common.bannerad.LoadListener;
import com.quanorio.icaifu.phone.common.util.Logger;

/**
 * Hands a downloaded splash image to the service, which saves it.
 */
final class SplashImageLoadListener implements LoadListener {
	final SplashADService service;
	private final SplashADItem item;

	SplashImageLoadListener(SplashADService service, SplashADItem item) {
		this.service = service;
		this.item = item;
	}

	public final void onStart() {
		Logger.info("splash", "downloading " + item.imageUrl);
	}

	/**
	 * The bytes go to onImageLoaded, which takes the url out of downloads and saves the bytes only
	 * when they decode as an image.
	 */
	public final void onSuccess(ByteResponse response) {
		service.onImageLoaded(item, response.getData());
	}

	public final void onFailure() {
		// Without the url in the set, the next getSplashAD tries again.
		service.downloads.remove(item.imageUrl);
	}
}
