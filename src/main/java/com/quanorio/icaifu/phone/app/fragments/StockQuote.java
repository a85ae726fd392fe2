/*
 * Carries one row's display values; the constructor sets dashed placeholders and the same-colour
 * background, which stay when buildQuote() gets no valid stock.
 */
package com.quanorio.icaifu.phone.app.fragments;

import com.quanorio.aggregate.R;

final class StockQuote {
    public String price;
    public int background;
    public String change;
    public String changePercent;
    final StockIndexFragment owner;

    StockQuote(StockIndexFragment fragment) {
        owner = fragment;
        price = "--.--";
        background = R.drawable.bg_stock_same;
        change = "--.--";
        changePercent = "--%";
    }
}
