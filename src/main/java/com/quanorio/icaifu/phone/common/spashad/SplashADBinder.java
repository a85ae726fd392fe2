package com.quanorio.icaifu.phone.common.spashad;

import android.os.Binder;

/**
 * The binder SplashADService hands to the clients bound in the same process.
 */
public final class SplashADBinder extends Binder implements SplashAdLoader {
	/**
	 * Clients in the same process reach the service object directly through this field.
	 */
	final SplashADService service;

	SplashADBinder(SplashADService service) {
		this.service = service;
	}

	@Override
	public final SplashADService getService() {
		return service;
	}
}
