package com.quanorio.android.pad.model.po;

import com.quanorio.android.pad.net.Utility2;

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
     * Reads buy price, buy volume, sell price and sell volume (4 bytes each), then for the special
     * (Hong Kong) types the bid and ask queue counts; length is set to the bytes read.
     */
    public final boolean parse(byte[] data, int offset)
    {
        final int size = Utility2.isSpecialType(market) ? 24 : 16;
        if (data == null || data.length - offset < size)
        {
            return false;
        }
        buyPrice = Utility2.readInt(data, offset);
        buyVolume = Utility2.readInt(data, offset + 4);
        sellPrice = Utility2.readInt(data, offset + 8);
        sellVolume = Utility2.readInt(data, offset + 12);
        if (size == 24)
        {
            hkBidNum = Utility2.readInt(data, offset + 16);
            hkAskNum = Utility2.readInt(data, offset + 20);
        }
        length = size;
        return true;
    }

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
