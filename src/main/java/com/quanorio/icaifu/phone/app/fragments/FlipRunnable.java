/*
 * Second half of the cover flip: swaps which of CoverFragment's two panels is visible, then
 * rotates the whole view back to face-on.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.quanorio.icaifu.phone.common.widget.animation.Rotate3dAnimation;

final class FlipRunnable implements Runnable
{
	final CoverFragment fragment;
	private final int direction;

	public FlipRunnable(CoverFragment coverFragment, int direction)
	{
		fragment = coverFragment;
		this.direction = direction;
	}

	@Override
	public final void run()
	{
		// The rotation pivots at the view's centre; a 720 by 1280 view gives a pivot of 360, 640.
		float centerX = fragment.getView().getWidth() / 2.0F;
		float centerY = fragment.getView().getHeight() / 2.0F;
		Rotate3dAnimation rotation = null;
		// A direction of zero or more shows the cover list and turns from 270 to 360 degrees. A
		// negative direction shows the customize panel, reloads its groups, and turns from -270 to
		// -360.
		if (this.direction >= 0)
		{
			fragment.customizeContainer.setVisibility(View.GONE);
			fragment.coverList.setVisibility(View.VISIBLE);
			fragment.coverList.requestFocus();
			rotation = new Rotate3dAnimation(270.0F, 360.0F, centerX, centerY, false);
		}
		else
		{
			fragment.coverList.setVisibility(View.GONE);
			fragment.customizeContainer.setVisibility(View.VISIBLE);
			fragment.customizeContainer.requestFocus();
			fragment.customizeFragment.loadGroups();
			rotation = new Rotate3dAnimation(-270.0F, -360.0F, centerX, centerY, false);
		}
		rotation.setDuration(300L);
		// Keeps the view at the animation's final angle once it ends.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());
		fragment.getView().startAnimation(rotation);
	}
}
