/*
 * Dialog button listener that only cancels the dialog; it is the negative button of the update
 * prompt, and the handler it keeps is not read here.
 */
package com.quanorio.icaifu.phone.app.activitys;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener
{
    final CoverAdResponseHandler handler;

    CancelDialogListener(CoverAdResponseHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
