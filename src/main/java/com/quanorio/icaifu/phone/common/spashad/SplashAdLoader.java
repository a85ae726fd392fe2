package com.quanorio.icaifu.phone.common.spashad;

/**
 * What the splash screen holds once bound to SplashADService: the way to the service.
 */
public interface SplashAdLoader {
	/**
	 * The binder returns the service itself, so the splash screen calls setDisplayMetrics and
	 * getSplashAD on it directly.
	 */
	SplashADService getService();
}
