package com.quanorio.android.pad.model.po;

/**
 * 价量拆线图的核心数据结构
 * 
 * 
 */
public final class ReportPriceData
{
    /**
     * 买价
     */
    public int buyPrice;
    /**
     * 买量
     */
    public int buyVolume;
    /**
     * 港股买方指令队列个数
     */
    public int hkBidNum = 0;
    /**
     * 港股卖方指令队列个数
     */
    public int hkAskNum = 0;
    /**
     * 盘口档次
     */
    public int length = 0;
    /**
     * 卖价
     */
    public int sellPrice;
    /**
     * 卖量
     */
    public int sellVolume;
    /**
     * 市场分类 用于叫价申卖
     */
    public byte market = 0;

    /**
     * hkBidNum and hkAskNum are the Hong Kong bid and ask queue counts, and length is the
     * order-book depth.
     */
    @Override
    public final String toString()
    {
        return "ReportPriceData [HK_askNum=" + hkAskNum + ", HK_bidNum="
                + hkBidNum + ", LENGTH=" + length + ", i_buyPrice="
                + buyPrice + ", i_buyVolume=" + buyVolume + ", i_sellPrice="
                + sellPrice + ", i_sellVolume=" + sellVolume + ", market="
                + market + "]";
    }
}
