package com.quanorio.android.pad.model.po;

/**
 * 排行榜<br>
 */
public final class RankData
{
    /**
     * 数据<br>
     */
    public int data;
    /**
     * 排名<br>
     */
    public int rank;

    /**
     * 排行榜股票<br>
     */
    public Stock stock;

    /**
     * 涨跌标志<br>
     */
    public byte zhangDie;

    /**
     * zhangDie is the up/down flag, and data is the value the ranking is by.
     */
    @Override
    public final String toString()
    {
        return "RankData [ret_byt_zhangDie=" + zhangDie + ", ret_i_data="
                + data + ", ret_i_rankData=" + rank + ", ret_stock=" + stock
                + "]";
    }

}
