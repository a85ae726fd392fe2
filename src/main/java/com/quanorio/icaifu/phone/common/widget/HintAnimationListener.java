package com.quanorio.icaifu.phone.common.widget;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Ends the hint of playHintAnimation: once the cover has slid up by its height, it slides back
 * down into place over the same time instead of jumping back.
 */
final class HintAnimationListener implements Animation.AnimationListener {
	final DragCoverLayout layout;

	HintAnimationListener(DragCoverLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The return starts at minus the height, where the hint ended, so the cover moves back
		// without a jump.
		TranslateAnimation back = new TranslateAnimation(0.0f, 0.0f, -layout.contentView.getHeight(), 0.0f);
		back.setDuration(animation.getDuration());
		layout.contentView.startAnimation(back);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
