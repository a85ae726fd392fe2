/*
 * Ends the show animation of the gallery title bar by making the bar VISIBLE, so the next tap
 * handled by GalleryTouchListener hides it.
 */
package com.quanorio.icaifu.phone.app.activitys;

import android.view.View;
import android.view.animation.Animation;

final class GalleryShowAnimationListener implements Animation.AnimationListener
{
    final GalleryActivity activity;

    GalleryShowAnimationListener(GalleryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        activity.titleBar.setVisibility(View.VISIBLE);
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
