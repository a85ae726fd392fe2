/*
 * Requests quotes on weekdays and reposts itself every 15 s; the repost sits outside the try, so a
 * failed request never stops the cycle.
 */
package com.quanorio.icaifu.phone.app.fragments;

import com.quanorio.icaifu.phone.common.util.DateUtils;

final class StockRefreshTask implements Runnable {
    final StockIndexFragment owner;

    StockRefreshTask(StockIndexFragment fragment) {
        owner = fragment;
    }

    public final void run() {
        try {
            if (!DateUtils.isWeekend()) {
                owner.requestQuotes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        owner.handler.postDelayed(this, 15000L);
    }
}
