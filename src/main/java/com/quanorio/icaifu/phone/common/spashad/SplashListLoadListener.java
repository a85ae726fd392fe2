/*
 * Passes the result of the splash ad list request to SplashADService.onListLoaded: the reply text
 * on success, or null on failure. The service then clears its loading flag and stops itself in
 * either case.
 */
package com.quanorio.icaifu.phone.common.spashad;

import com.quanorio.icaifu.phone.common.bannerad.ByteResponse;
import com.quanorio.icaifu.phone.common.bannerad.LoadListener;
import com.quanorio.icaifu.phone.common.util.Logger;

/**
 * Hands the answer to the splash ad list request to the service.
 */
final class SplashListLoadListener implements LoadListener {
	final SplashADService service;

	SplashListLoadListener(SplashADService service) {
		this.service = service;
	}

	public final void onStart() {
		Logger.info("splash", "loading the splash ad list");
	}

	public final void onSuccess(ByteResponse response) {
		service.onListLoaded(ByteResponse.toText(response));
	}

	public final void onFailure() {
		service.onListLoaded(null);
	}
}
