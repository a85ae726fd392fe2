/*
 * Click handler for the quit menu item: it gets the application from the dialog's host activity
 * and exits the app.
 */
package com.quanorio.icaifu.phone.app.activitys;

import android.view.View;

import com.quanorio.icaifu.phone.app.JrjApplication;

final class QuitButtonListener implements View.OnClickListener
{
    final QuitDialogFragment fragment;

    QuitButtonListener(QuitDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        JrjApplication app = (JrjApplication)fragment.getActivity().getApplication();
        app.exitApp();
    }

}
