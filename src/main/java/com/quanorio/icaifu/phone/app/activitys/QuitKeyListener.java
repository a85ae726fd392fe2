/*
 * Key listener for the quit dialog: the first down event of the menu key dismisses the dialog, so
 * the menu key toggles the menu. It returns false, which leaves every key, that one included, to
 * the dialog's default handling.
 */
package com.quanorio.icaifu.phone.app.activitys;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.quanorio.icaifu.phone.common.util.Logger;

final class QuitKeyListener implements DialogInterface.OnKeyListener
{
    final QuitDialogFragment fragment;

    QuitKeyListener(QuitDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            Logger.error("item", "onKey");
            fragment.dismiss();
        }
        return false;
    }
}
