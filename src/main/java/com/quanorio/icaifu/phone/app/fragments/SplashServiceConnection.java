/*
 * Keeps SplashFragment.adLoader in step with the bound service: the binder, cast to
 * SplashADBinder, is stored on connect and cleared to null on disconnect.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quanorio.icaifu.phone.common.spashad.SplashADBinder;

final class SplashServiceConnection implements ServiceConnection {

	final SplashFragment fragment;

	SplashServiceConnection(SplashFragment fragment) {
		this.fragment = fragment;
	}

	public void onServiceConnected(ComponentName name, IBinder iBinder) {
		fragment.adLoader = (SplashADBinder) iBinder;
	}

	public void onServiceDisconnected(ComponentName name) {
		fragment.adLoader = null;
	}
}
