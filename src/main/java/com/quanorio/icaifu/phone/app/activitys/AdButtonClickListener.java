/*
 * Handles a click on one button of the ad dialog built by CoverAdResponseHandler, choosing by the
 * button's type. Type 0 fires a request at the button's URL and dismisses the dialog, while any
 * other type opens the URL through a view intent started from the cover activity.
 */
package com.quanorio.icaifu.phone.app.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.quanorio.icaifu.phone.common.ad.ButtonData;
import com.quanorio.icaifu.phone.common.http.HttpRequestThread;
import com.quanorio.icaifu.phone.common.util.Logger;

final class AdButtonClickListener implements DialogInterface.OnClickListener
{
    final CoverActivity activity;

    public ButtonData button;

    public AdButtonClickListener(CoverActivity activity, ButtonData button)
    {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Exceptions from either branch are caught and dropped, so a click never passes an error
        // back to the dialog.
        try
        {
            // Any type other than 0 falls to the view-intent branch.
            if (button.type == 0)
            {
                HttpRequestThread clickRequest = new HttpRequestThread(activity, button.url, null);
                clickRequest.requestNow();
                dialog.dismiss();
                Logger.error("aaa", "dialog click 0");
            }
            else
            {
                Logger.error("aaa", "dialog click 1");
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                Uri uri;
                uri = Uri.parse(button.url);
                i.setData(uri);
                activity.startActivity(i);
            }
        }
        catch (Exception e)
        {
        }
    }
}
