/*
 * Handles the confirm button of an AccountFragment dialog: it clears the saved user, finishes the
 * other activities, then replaces fragment_container with a new AskFragment using the open
 * transition.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.content.DialogInterface;
import android.support.v4.app.FragmentTransaction;

import com.quanorio.aggregate.R;

final class OkClickListener implements DialogInterface.OnClickListener {

    final AccountFragment owner;


    OkClickListener(AccountFragment accountFragment) {
        this.owner = accountFragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.app.clearUserInfo();
        owner.app.finishOtherActivities(owner.getActivity());
        // The transaction is kept in the owner's transaction field; replace and the transition are
        // set on it before commitTransaction runs last.
        owner.transaction = owner.beginTransaction();
        AskFragment askFragment = new AskFragment();
        owner.transaction.replace(R.id.fragment_container, askFragment);
        owner.transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        owner.commitTransaction();
    }
}
