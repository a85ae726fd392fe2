/*
 * On any message, asks the bound splash ad service for an ad sized to the fragment's display
 * metrics. When one exists, its image becomes the background of a new ImageView added to the
 * container, and the two default splash items are hidden. Whether an ad was shown, absent or
 * failed to load, it then posts SplashNextRunnable on SplashFragment.handler after 3000 ms, which
 * calls loadSplash unless the fragment has stopped.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.common.spashad.SplashADItem;
import com.quanorio.icaifu.phone.common.spashad.SplashADService;

import java.io.IOException;

final class SplashHandler extends Handler {

	final SplashFragment fragment;

	private final ViewGroup container;

	SplashHandler(SplashFragment fragment, ViewGroup container) {
		this.fragment = fragment;
		this.container = container;
	}

	public void handleMessage(Message message) {
		try {
			// Needs adLoader, which SplashServiceConnection sets on connect and clears on
			// disconnect.
			SplashADService splashService = fragment.adLoader.getService();
			splashService.setDisplayMetrics(fragment.displayMetrics);
			SplashADItem item = splashService.getSplashAD();
			if (item != null) {
				ImageView adImage = new ImageView(fragment.getActivity());
				adImage.setBackgroundDrawable(Drawable.createFromPath(item.getImagePath()));
				container.addView(adImage);
				View view1 = fragment.getView().findViewById(R.id.splash_item_1);
				View view2 = fragment.getView().findViewById(R.id.splash_item_2);
				view1.setVisibility(View.GONE);
				view2.setVisibility(View.GONE);
				fragment.getView().invalidate();
			}
		} catch (IOException e) {
			Log.e("LoginActivity", "初始化广告失败 : " + e.getMessage());
		}
		SplashFragment.handler.postDelayed(new SplashNextRunnable(this), 3000);
	}
}
