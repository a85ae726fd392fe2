/*
 * Toggles the gallery title bar on each image tap, using isShown as the current state: a shown bar
 * is hidden, and a hidden bar is shown.
 */
package com.quanorio.icaifu.phone.app.activitys;

import com.quanorio.icaifu.phone.common.widget.imagezoom.OnImageTapListener;

final class GalleryTouchListener implements OnImageTapListener
{
    final GalleryActivity activity;

    GalleryTouchListener(GalleryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onImageTap()
    {
        if (activity.titleBar.isShown())
        {
            activity.hideTitleBar();
        }
        else
        {
            activity.showTitleBar();
        }
    }

}
