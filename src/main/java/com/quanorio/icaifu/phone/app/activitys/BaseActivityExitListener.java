/*
 * Dialog button listener that exits the whole app through the application held by the given
 * activity; CoverActivity uses it to confirm exiting.
 */
package com.quanorio.icaifu.phone.app.activitys;

import android.content.DialogInterface;

final class BaseActivityExitListener implements DialogInterface.OnClickListener
{
    final BaseActivity activity;

    BaseActivityExitListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.app.exitApp();
    }

}
