/*
 * First-half listener of a cover flip. When the outgoing animation ends, it posts a FlipRunnable
 * with the same direction to the fragment's view, so the panel swap runs on a later message-queue
 * pass.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.view.animation.Animation;

final class FlipAnimationListener implements Animation.AnimationListener
{
	final CoverFragment fragment;
	private final int direction;

	FlipAnimationListener(CoverFragment cover, int direction)
	{
		this.fragment = cover;
		this.direction = direction;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		fragment.getView().post(new FlipRunnable(fragment, direction));
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
	}
}
