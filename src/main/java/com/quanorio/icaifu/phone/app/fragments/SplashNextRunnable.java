package com.quanorio.icaifu.phone.app.fragments;

/**
 * Continues the splash sequence after the ad delay.
 */
final class SplashNextRunnable implements Runnable {
	final SplashHandler owner;

	SplashNextRunnable(SplashHandler splashHandler) {
		this.owner = splashHandler;
	}

	public void run() {
		owner.fragment.loadSplash();
	}

}
