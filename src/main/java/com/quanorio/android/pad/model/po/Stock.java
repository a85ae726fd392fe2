/*
 * Holds one security's identity (name, StockCode, decimal count) and its quote values, and fills
 * the identity from a fixed binary record. parseShort and parseLong read an 8-byte StockCode
 * record followed by a 16- or 32-byte name. They then set decimalFractionNum from
 * StockCode.getCodeCategory. Equality is delegated to StockCode, and static helpers map market
 * names to and from market bytes.
 */
package com.quanorio.android.pad.model.po;

import com.quanorio.android.pad.net.Utility2;

import java.io.Serializable;

public class Stock implements Serializable {
    public String name = "";
    public StockCode stockCode;
    /**
     * Starts at 2; each successful parse overwrites it with the 2 or 3 that getCodeCategory
     * returns.
     */
    public int decimalFractionNum = 2;

    public int yesterday;
    public int close;
    public int open;
    public long volume;
    public long value;
    public int high;
    public int low;

    public Stock() {
        // Gives a non-null code so equals and clone can read it at once.
        stockCode = new StockCode();
    }

    public Stock(String name, StockCode stockCode) {
        this.name = name;
        this.stockCode = stockCode;
    }

    public final int getDecimalFractionNum() {
        return decimalFractionNum;
    }

    /**
     * Needs at least 25 bytes from offset: 8 for the code record, 16 for the name and one more.
     * Returns false and leaves the name and decimal count untouched when the buffer is short or
     * the code record does not parse.
     */
    public final boolean parseShort(byte[] buf, int offset) {
        boolean bResult = false;
        if (buf != null && buf.length - offset >= 8 + 16 + 1) {
            if (stockCode == null) {
                stockCode = new StockCode();
            }
            if (stockCode.parseFrom(buf, offset)) {
                name = Utility2.readString(buf, offset + 8, 16);
                decimalFractionNum = stockCode.getCodeCategory();
                bResult = true;
            }
        }
        return bResult;
    }

    public final boolean parseLong(byte[] buf, int offset) {
        boolean bResult = false;
        if (buf != null && buf.length - offset >= 8 + 32 + 1) {
            if (stockCode == null) {
                stockCode = new StockCode();
            }
            if (stockCode.parseFrom(buf, offset)) {
                // Unlike parseShort, the 32-byte name is trimmed of surrounding whitespace.
                name = Utility2.readString(buf, offset + 8, 32).trim();
                decimalFractionNum = stockCode.getCodeCategory();
                bResult = true;
            }
        }
        return bResult;
    }

    @Override
    public Object clone() {
        // Only the name, code, market and decimal count carry over. The copy gets its own
        // StockCode, and its quote fields stay at zero.
        Stock s = new Stock();
        s.name = name;
        s.stockCode = new StockCode();
        s.stockCode.code = this.stockCode.code;
        s.stockCode.market = this.stockCode.market;
        s.decimalFractionNum = decimalFractionNum;
        return s;
    }

    @Override
    public boolean equals(Object o) {
        // Matches on StockCode.equals only, so a stock whose market is -57 equals one with the
        // same code on any market.
        if (o instanceof Stock && stockCode.equals(((Stock) o).stockCode))
            return true;
        return false;
    }

    /**
     * market must not be null. "SH" gives 1, "SZ" gives 2, and anything else gives -57, the same
     * default StockCode uses.
     */
    public static byte marketCodeOf(String market) {
        if (market.equals("SH")) {
            return 1;
        } else if (market.equals("SZ")) {
            return 2;
        }
        return -57;
    }

    /**
     * Inverse of marketCodeOf for 1 and 2; every other byte, including -57, gives "UN".
     */
    public static String marketName(byte marketCode) {
        StringBuffer buff = new StringBuffer();
        switch (marketCode) {
        case 1:
            buff.append("SH");
            break;
        case 2:
            buff.append("SZ");
            break;
        default:
            buff.append("UN");
            break;
        }
        return buff.toString();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("Stock [");
        sb.append("close=").append(this.close).append(", ");
        sb.append("high=").append(this.high).append(", ");
        sb.append("low=").append(this.low).append(", ");
        sb.append("mDecimalFractionNum=").append(this.decimalFractionNum)
                .append(", ");
        sb.append("name=").append(this.name).append(", ");
        sb.append("open=").append(this.open).append(", ");
        sb.append("stockCode=").append(this.stockCode).append(", ");
        sb.append("value=").append(this.value).append(", ");
        sb.append("volume=").append(this.volume).append(", ");
        sb.append("yesterday=").append(this.yesterday).append("]");

        return sb.toString();
    }
}
