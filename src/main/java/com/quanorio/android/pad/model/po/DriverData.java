/*
 * Pairs a Stock with its impact value and up/down ratio as plain public fields; nothing is parsed
 * here, and toString prints all three.
 */
package com.quanorio.android.pad.model.po;

/**
 *驱动因素股票<br>
 */
public final class DriverData
{
    /**
     *影响值<br>
     */
    public int impact;
    /**
     *股票数据
     */
    public Stock stock;
    /**
     *涨跌比例<br>
     */
    public int upDownRatio;

    @Override
    public final String toString()
    {
        return "DriverData [impact=" + impact + ", stock=" + stock
                + ", upDownRatio=" + upDownRatio + "]";
    }

}
