/*
 * Forwards a click on the dialog button it is attached to to AccountFragment.requestProfileUpdate,
 * ignoring which dialog and which button fired it.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    final AccountFragment owner;


    CancelClickListener(AccountFragment accountFragment) {
        this.owner = accountFragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.requestProfileUpdate();
    }

}
