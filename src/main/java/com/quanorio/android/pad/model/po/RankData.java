/*
 * One ranking entry read from a 34-byte binary record: a short-form Stock, then the rank, the
 * ranked value and an up/down flag. parse reuses an existing Stock or creates one, so repeated
 * parses overwrite the same Stock object.
 */
package com.quanorio.android.pad.model.po;

import com.quanorio.android.pad.net.Utility2;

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
     * Reads the stock (25 bytes), rank and data (4 bytes each) and the up/down flag, 34 bytes.
     */
    public final boolean parse(byte[] buf, int offset)
    {
        if (buf == null || buf.length - offset < 34)
        {
            return false;
        }
        if (stock == null)
        {
            stock = new Stock();
        }
        // A failed stock parse returns false; rank, data and the flag are left untouched.
        if (!stock.parseShort(buf, offset))
        {
            return false;
        }
        // These offsets assume parseShort takes exactly 25 bytes, putting rank at bytes 25 to 28,
        // data at 29 to 32 and the flag at 33.
        rank = Utility2.readInt(buf, offset + 25);
        data = Utility2.readInt(buf, offset + 29);
        zhangDie = buf[offset + 33];
        return true;
    }

    @Override
    public final String toString()
    {
        return "RankData [ret_byt_zhangDie=" + zhangDie + ", ret_i_data="
                + data + ", ret_i_rankData=" + rank + ", ret_stock=" + stock
                + "]";
    }

}
