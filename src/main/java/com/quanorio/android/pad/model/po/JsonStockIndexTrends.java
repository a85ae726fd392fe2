/*
 * One point of an index trend, a date string and a closing value, held as public fields and
 * printed by toString.
 */
package com.quanorio.android.pad.model.po;

public final class JsonStockIndexTrends
{
    /**
     * 日期
     * 
     */
    public String date;

    /**
     * 收盘价
     */
    public long close;

    @Override
    public final String toString()
    {
        return "JsonStockIndexTrends [date=" + date + ", close=" + close + "]";
    }

}
