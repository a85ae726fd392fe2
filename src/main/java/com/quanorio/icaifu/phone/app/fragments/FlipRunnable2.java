/*
 * Runs the second half of the browser flip. The sign of `side` picks the mode: zero or positive
 * shows and focuses the reader view, negative shows and focuses the web view, and the button
 * background is set to the opposite mode. It then rotates webLayout from 270 to 360 degrees (or
 * -270 to -360) over 300 ms, decelerating and holding the end pose, and passes itself to
 * FlipAnimationListener2 for the end state.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.common.widget.animation.Rotate3dAnimation;

final class FlipRunnable2 implements Runnable {
	final ArticleBrowserFragment fragment;
	private final int side;

	public FlipRunnable2(final ArticleBrowserFragment fragment, final int side) {
		this.fragment = fragment;
		this.side = side;
	}

	@Override
	public final void run() {
		final float centerX = fragment.getView().getWidth() / 2.0f;
		final float centerY = fragment.getView().getHeight() / 2.0f;
		final Rotate3dAnimation rotation;

		if (side >= 0) {
			fragment.webWebView.setVisibility(View.GONE);
			fragment.readerWebView.setVisibility(View.VISIBLE);
			fragment.openFromButton.setBackgroundResource(R.drawable.btn_bg_web);
			fragment.readerWebView.requestFocus();
			rotation = new Rotate3dAnimation(270.0f, 360.0f, centerX, centerY, false);
		} else {
			fragment.readerWebView.setVisibility(View.GONE);
			fragment.webWebView.setVisibility(View.VISIBLE);
			fragment.openFromButton.setBackgroundResource(R.drawable.btn_bg_reader);
			fragment.webWebView.requestFocus();
			rotation = new Rotate3dAnimation(-270.0f, -360.0f, centerX, centerY, false);
		}

		rotation.setDuration(300);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());
		rotation.setAnimationListener(new FlipAnimationListener2(this));

		fragment.webLayout.startAnimation(rotation);
	}
}
