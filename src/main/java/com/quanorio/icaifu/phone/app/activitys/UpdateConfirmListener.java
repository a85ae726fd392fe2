/*
 * Confirm button of the update prompt: it starts a FileDownloadTask for the ad's field value,
 * using the handler's activity as context, and passes no task arguments.
 */
package com.quanorio.icaifu.phone.app.activitys;

import android.content.DialogInterface;

import com.quanorio.icaifu.phone.common.ad.AdBody;
import com.quanorio.icaifu.phone.common.ad.FileDownloadTask;

final class UpdateConfirmListener implements DialogInterface.OnClickListener
{
    final CoverAdResponseHandler handler;

    UpdateConfirmListener(CoverAdResponseHandler handler, AdBody adBody)
    {
        this.handler = handler;
        this.adInfo = adBody;
    }

    private final AdBody adInfo;

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        new FileDownloadTask(handler.activity, adInfo.field).execute(new String[0]);
    }
}
