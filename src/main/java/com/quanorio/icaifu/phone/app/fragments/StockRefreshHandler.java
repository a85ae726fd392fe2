/*
 * Sends the stored quote request for any message, whatever its what value; StockPollThread posts
 * one once a reconnect succeeds.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.os.Handler;
import android.os.Message;

final class StockRefreshHandler extends Handler {
    final StockIndexFragment owner;

    StockRefreshHandler(StockIndexFragment fragment) {
        owner = fragment;
    }

    public final void handleMessage(Message msg) {
        if (owner.dataManager != null)
            owner.dataManager.send(owner, owner.stockRequest);
    }
}
