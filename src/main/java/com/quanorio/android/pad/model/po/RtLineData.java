/*
 * One point of an intraday line parsed from binary data whose layout depends on market: special
 * types carry an extra leading minute int and a trailing value long. parse reports how many bytes
 * it read through the static consumedBytes, so a caller walking a buffer must read it right after
 * each call. Because consumedBytes is static, all instances share it, and it holds only the count
 * from the latest parse.
 */
package com.quanorio.android.pad.model.po;

import com.quanorio.android.pad.net.Utility2;

/**
 * 分时数据结构
 */
public final class RtLineData
{
    /**
     * 成交额
     */
    public long value = 0;
    /**
     * 成交量
     */
    public long volume = 0;
    /**
     * 不需要赋值<br>
     * 在parse的时候会返回
     */
    public static int consumedBytes = 0;

    /**
     * 均价
     */
    public int maPrice = 0;
    /**
     * 港股分钟
     */
    public int minute = 0;
    /**
     * 价格
     */
    public int price = 0;
    /**
     * 市场分类
     */
    public byte market;

    public final boolean parse(byte[] data, int offset)
    {
        // There is no length check beyond null, so the buffer must hold the full record from
        // offset. A null buffer returns false and leaves consumedBytes unchanged.
        if (data == null)
            return false;
        // consumedBytes first holds the start offset and becomes the byte count at the end: 16 for
        // ordinary markets (price, average, volume) and 28 for special ones (plus minute and
        // value).
        consumedBytes = offset;
        // market is set by the caller (RtLineBody, from the reply's stock) before parse.
        if (Utility2.isSpecialType(market))
        {
            minute = Utility2.readInt(data, offset);
            offset += 4;
        }
        price = Utility2.readInt(data, offset);
        offset += 4;
        maPrice = Utility2.readInt(data, offset);
        offset += 4;
        volume = Utility2.readLong(data, offset);
        offset += 8;
        if (Utility2.isSpecialType(market))
        {
            // value is read only for special types; otherwise it keeps its earlier value, 0 on a
            // fresh object.
            value = Utility2.readLong(data, offset);
            offset += 8;
        }
        consumedBytes = offset - consumedBytes;
        return true;

    }

    @Override
    public final String toString()
    {
        return "RtLineData [maPrice=" + maPrice + ", market=" + market
                + ", minute=" + minute + ", price=" + price + ", value="
                + value + ", volume=" + volume + "]";
    }
}
