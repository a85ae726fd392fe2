/*
 * Mutable holder that pairs a Stock with a group label, an up-down ratio and a set of quote
 * values, with a toString that prints every field.
 */
package com.quanorio.android.pad.model.po;

public final class StockIndexData {
    public CharSequence groupName;

    /**
     * Held by reference; toString embeds its Stock.toString output, or "null" when unset.
     */
    public Stock stock;
    public int upDownRatio;

    /**
     * Prices are ints and the volume and value totals are longs, matching the quote fields of
     * Stock.
     */
    public int yesterdayClose;
    public int close;
    public int open;
    public int low;
    public int high;

    public long volume;
    public long value;

    public StockIndexData() {

    }

    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("StockIndexData [");
        sb.append("GroupName=").append(groupName).append(", ");
        sb.append("close=").append(close).append(", ");
        sb.append("high=").append(high).append(", ");
        sb.append("low=").append(low).append(", ");
        sb.append("mStock=").append(stock).append(", ");
        sb.append("open=").append(open).append(", ");
        sb.append("upDownRatio=").append(upDownRatio).append(", ");
        sb.append("value=").append(value).append(", ");
        sb.append("volume=").append(volume).append(", ");
        sb.append("yesterdayClose=").append(yesterdayClose).append("]");
        return sb.toString();
    }
}
