/*
 * Ends the hide animation of the gallery title bar by setting the bar GONE, so isShown then
 * reports false and the next tap shows the bar again.
 */
package com.quanorio.icaifu.phone.app.activitys;

import android.view.View;
import android.view.animation.Animation;

final class GalleryHideAnimationListener implements Animation.AnimationListener
{
    final GalleryActivity activity;

    GalleryHideAnimationListener(GalleryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        activity.titleBar.setVisibility(View.GONE);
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
