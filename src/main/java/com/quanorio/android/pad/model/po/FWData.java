/*
 * Holds one fixed-size binary record of fund-flow figures for a trading day, split between the ZL
 * and YZ groups plus totals. parse checks that recordSize bytes are available from offset, then
 * reads the fields in one fixed order through Utility2, moving a local offset 4 bytes for each int
 * and 8 for each long. recordSize is public and static, so code stepping through a buffer of
 * records can use it. The field order, the field widths and that constant must change together.
 */
package com.quanorio.android.pad.model.po;

import com.quanorio.android.pad.net.Utility2;

/**
 * 公司动态数据
 * 
 */
public final class FWData
{
    /**
     * 平均每笔
     */
    public int avgVolumePerTicker;
    /**
     * 主力内盘净量
     */
    public long totalInnerValue;
    /**
     * 主力外盘净量
     */
    public long totalOutterValue;
    /**
     * 总成交笔数
     */
    public int totalTickerCount;
    /**
     * 总成交额
     */
    public long totalValue;
    /**
     * 资金流向交易日期
     */
    public int tradeDate;
    /**
     * 游资买入成本
     */
    public int yzBuyCost;
    /**
     * 游资买入占总成交额比例 ×（10^4）
     */
    public long yzBuyedRatio;
    /**
     * 游资主动买入额占总成交额的比例 ×（10^4）
     */
    public long yzBuyingRatio;
    /**
     * 游资主动买入额 分
     */
    public long yzBuyingValue;
    /**
     * 游资卖出成本
     */
    public int yzSellCost;
    /**
     * 游资卖出额 占总成交额的比例 ×（10^4）
     */
    public long yzSelledRatio;
    /**
     * 游资主动卖出额 占总成交额的比例 ×（10^4）
     */
    public long yzSellingRatio;
    /**
     * 游资主动卖出额
     */
    public long yzSellingValue;
    /**
     * 主力买入成本
     */
    public int zlBuyCost;
    /**
     * 主力买入额占总成交额的比例 ×（10^6）
     */
    public long zlBuyedRatio;
    /**
     * 主力主动买入额占总成交额的比例 ×（10^6）
     */
    public long zlBuyingRatio;
    /**
     * 主力主动买入额
     */
    public long zlBuyingValue;
    /**
     * 主力净流入
     */
    public long zlNetValue;
    /**
     * 主力卖出成本
     */
    public int zlSellCost;
    /**
     * 主力卖出额占总成交额的比例 ×（10^6）
     */
    public long zlSelledRatio;
    /**
     * 主力主动卖出额占总成交额的比例 ×（10^6）
     */
    public long zlSellingRatio;
    /**
     * 主力主动卖出额
     */
    public long zlSellingValue;
    /**
     * 大单净流入
     */
    public long zzjNetIn;
    
    /**
     * 每条数据数据长度
     */
    public static int recordSize = 164;

    /**
     * 赋值
     * 
     * @param data 数据
     * @param offset 偏移
     * @return 真假
     */
    public final boolean parse(byte[] data, int offset)
    {
        // A null buffer fails before any field changes.
        if (data == null)
        {
            return false;
        }
        // The fields total exactly 164 bytes: 7 ints (28) and 17 longs (136). A shorter remainder
        // fails with no field changed, and an offset past data.length gives a negative difference
        // that fails too.
        if (data.length - offset < recordSize)
        {
            return false;
        }
        // offset is a local copy, so the caller's position does not move and the caller must add
        // recordSize itself.
        tradeDate = Utility2.readInt(data, offset);
        offset += 4;
        {
            // The eight ratios come first, at record bytes 4 to 67: four ZL, then four YZ, each
            // group in active-buy, buy, active-sell, sell order.
            zlBuyingRatio = Utility2.readLong(data, offset);
            offset += 8;
            zlBuyedRatio = Utility2.readLong(data, offset);
            offset += 8;
            zlSellingRatio = Utility2.readLong(data, offset);
            offset += 8;
            zlSelledRatio = Utility2.readLong(data, offset);
            offset += 8;
            yzBuyingRatio = Utility2.readLong(data, offset);
            offset += 8;
            yzBuyedRatio = Utility2.readLong(data, offset);
            offset += 8;
            yzSellingRatio = Utility2.readLong(data, offset);
            offset += 8;
            yzSelledRatio = Utility2.readLong(data, offset);
            offset += 8;
            // ZL amounts and net value are at bytes 68, 76 and 84, and the two ZL costs are 4-byte
            // ints at 92 and 96.
            zlBuyingValue = Utility2.readLong(data, offset);
            offset += 8;
            zlSellingValue = Utility2.readLong(data, offset);
            offset += 8;
            zlNetValue = Utility2.readLong(data, offset);
            offset += 8;
            zlBuyCost = Utility2.readInt(data, offset);
            offset += 4;
            zlSellCost = Utility2.readInt(data, offset);
            offset += 4;
            // YZ amounts are at bytes 100 and 108, and the YZ costs are ints at 116 and 120.
            yzBuyingValue = Utility2.readLong(data, offset);
            offset += 8;
            yzSellingValue = Utility2.readLong(data, offset);
            offset += 8;
            yzBuyCost = Utility2.readInt(data, offset);
            offset += 4;
            yzSellCost = Utility2.readInt(data, offset);
            offset += 4;
            // zzjNetIn is at byte 124 and totalValue at 132.
            zzjNetIn = Utility2.readLong(data, offset);
            offset += 8;
            totalValue = Utility2.readLong(data, offset);
            offset += 8;
            // Ticker count and average per ticker are ints at bytes 140 and 144.
            totalTickerCount = Utility2.readInt(data,
                offset);
            offset += 4;
            avgVolumePerTicker = Utility2.readInt(data, offset);
            offset += 4;
            totalOutterValue = Utility2.readLong(data, offset);
            offset += 8;
            // The last long runs from byte 156 to 164, matching recordSize, so no final offset
            // step is needed.
            totalInnerValue = Utility2.readLong(data, offset);
        }
        return true;
    }

    @Override
    public final String toString()
    {
        return "FWData [AvgVolumePerTicker=" + avgVolumePerTicker
                + ", TotalInnerValue=" + totalInnerValue
                + ", TotalOutterValue=" + totalOutterValue
                + ", TotalTickerCount=" + totalTickerCount + ", TotalValue="
                + totalValue + ", TradeDate=" + tradeDate + ", YZBuyCost="
                + yzBuyCost + ", YZBuyedRatio=" + yzBuyedRatio
                + ", YZBuyingRatio=" + yzBuyingRatio + ", YZBuyingValue="
                + yzBuyingValue + ", YZSellCost=" + yzSellCost
                + ", YZSelledRatio=" + yzSelledRatio + ", YZSellingRatio="
                + yzSellingRatio + ", YZSellingValue=" + yzSellingValue
                + ", ZLBuyCost=" + zlBuyCost + ", ZLBuyedRatio=" + zlBuyedRatio
                + ", ZLBuyingRatio=" + zlBuyingRatio + ", ZLBuyingValue="
                + zlBuyingValue + ", ZLNetValue=" + zlNetValue + ", ZLSellCost="
                + zlSellCost + ", ZLSelledRatio=" + zlSelledRatio
                + ", ZLSellingRatio=" + zlSellingRatio + ", ZLSellingValue="
                + zlSellingValue + ", ZZJNetIn=" + zzjNetIn + "]";
    }

    
}
