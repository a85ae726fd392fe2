/*
 * Dialog click listener whose click does nothing; CoverActivity exposes an instance of it as its
 * exit listener.
 */
package com.quanorio.icaifu.phone.app.activitys;

import android.content.DialogInterface;

final class CoverExitNoOpListener implements DialogInterface.OnClickListener
{
    final CoverActivity activity;

    CoverExitNoOpListener(CoverActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }

}
