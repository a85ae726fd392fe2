package com.quanorio.android.pad.model.po;

import com.quanorio.android.pad.net.Utility2;

/**
 * A trade detail record. hk marks a Hong Kong stock, and length is the MEMO byte length kept for
 * Hong Kong compatibility.
 */
public final class DetailData
{
        /**
         * 港股标识
         */
        public boolean hk;
        /**
         * 买卖标志
         */
        public byte buySell;
        /**
         * 交易类型
         */
        public char tradeType;
        /**
         * MEMO字节长度 港股兼容字段
         */
        public int length;
        /**
         * 成交价
         */
        public int price;
        /**
         * 成交时间
         */
        public int time;
        /**
         * 成交量
         */
        public int volume;

    /**
     * Reads time, price and volume (4 bytes each), the buy/sell flag and the trade type (1 byte
     * each); length is set to the 14 bytes read.
     */
    public final boolean parse(byte[] data, int offset)
    {
        if (data == null || data.length - offset < 14)
        {
            return false;
        }
        time = Utility2.readInt(data, offset);
        price = Utility2.readInt(data, offset + 4);
        volume = Utility2.readInt(data, offset + 8);
        buySell = data[offset + 12];
        tradeType = (char) (data[offset + 13] & 0xFF);
        length = 14;
        return true;
    }

    @Override
    public final String toString()
    {
        return "DetailData [b_HK=" + hk + ", byt_buySell=" + buySell
                + ", ch_TradeType=" + tradeType + ", i_length=" + length
                + ", i_price=" + price + ", i_time=" + time + ", i_volume="
                + volume + "]";
    }

   
}
