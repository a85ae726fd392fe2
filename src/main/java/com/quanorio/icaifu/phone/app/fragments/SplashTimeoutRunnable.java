/*
 * When run, sends an empty Message to SplashFragment.delayedHandler unless the fragment has
 * stopped.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.os.Message;

final class SplashTimeoutRunnable implements Runnable {

	final SplashFragment fragment;

	SplashTimeoutRunnable(SplashFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		if (!fragment.stopped) {
			SplashFragment.delayedHandler.sendMessage(new Message());
		}
	}
}
