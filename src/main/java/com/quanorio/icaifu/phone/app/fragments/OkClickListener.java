package com.quanorio.icaifu.phone.app.fragments;

import android.content.DialogInterface;

/**
 * Confirms logout. It clears the user, closes other activities and swaps the account screen for
 * AskFragment.
 */
final class OkClickListener implements DialogInterface.OnClickListener {

    final AccountFragment owner;


    OkClickListener(AccountFragment accountFragment) {
        this.owner = accountFragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        // User data is cleared before the screens close, so nothing reopened can read the old
        // account.
        owner.app.clearUserInfo();
        owner.app.finishOtherActivities(owner.l());
        owner.transaction = owner.beginTransaction();
        AskFragment askFragment = new AskFragment();
        owner.transaction.a(askFragment);
        owner.transaction.b();

        // Commits the transaction that was started and filled in above.
        owner.commitTransaction();
    }
}
