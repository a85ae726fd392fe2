/*
 * Reads one K-line record of 28 bytes from a byte array into the public fields, using Utility2 for
 * each value. parse checks that the whole record fits before reading anything, so a failed parse
 * leaves every field as it was.
 */
package com.quanorio.android.pad.model.po;

import com.quanorio.android.pad.net.Utility2;

/**
 * 日线图的一根K线: date, open, high, low, close (4 bytes each) and volume (8), 28 bytes.
 */
public final class KlineData
{
    /** 日期 */
    public int date;
    /** 开盘 */
    public int open;
    /** 最高 */
    public int high;
    /** 最低 */
    public int low;
    /** 收盘 */
    public int close;
    /** 成交量 */
    public long volume;

    /** The fixed size of one record. */
    public final int getLength()
    {
        return 28;
    }

    public final boolean parse(byte[] data, int offset)
    {
        // With offset 10 in a 37-byte array only 27 bytes remain, which is fewer than 28, so
        // nothing is read and false is returned.
        if (data == null || data.length - offset < getLength())
        {
            return false;
        }
        date = Utility2.readInt(data, offset);
        offset += 4;
        open = Utility2.readInt(data, offset);
        offset += 4;
        high = Utility2.readInt(data, offset);
        offset += 4;
        low = Utility2.readInt(data, offset);
        offset += 4;
        close = Utility2.readInt(data, offset);
        offset += 4;
        // volume is read as 8 bytes at offset + 20 and ends at offset + 28, which is the 28 that
        // getLength gives.
        volume = Utility2.readLong(data, offset);
        return true;
    }

    @Override
    public final String toString()
    {
        return "KlineData [date=" + date + ", open=" + open + ", high=" + high
                + ", low=" + low + ", close=" + close + ", volume=" + volume
                + "]";
    }
}
