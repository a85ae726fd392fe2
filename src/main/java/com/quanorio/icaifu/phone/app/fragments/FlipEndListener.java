/*
 * When the first half of a flip ends, it posts FlipRunnable2 to the fragment's view, passing
 * `side` through, so the second half runs on a later pass of the message loop.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.view.animation.Animation;

final class FlipEndListener implements Animation.AnimationListener {
	final ArticleBrowserFragment fragment;
	private final int side;

	FlipEndListener(final ArticleBrowserFragment fragment, final int side) {
		this.fragment = fragment;
		this.side = side;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		fragment.getView().post(new FlipRunnable2(fragment, side));
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
	}
}
