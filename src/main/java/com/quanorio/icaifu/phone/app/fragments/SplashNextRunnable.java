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
		// Skipped once stopped so the splash does not go on for a fragment that is gone.
		if (!owner.fragment.stopped) {
			owner.fragment.loadSplash();
		}
	}

}
