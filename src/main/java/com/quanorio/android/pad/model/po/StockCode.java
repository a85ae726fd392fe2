/*
 * Identifies a security by a six-character code and a market byte, and converts it to and from an
 * 8-byte record. The record holds six code bytes, one byte written as zero and skipped on read,
 * then the market byte. getCodeCategory sorts the code by market and prefix into a category and
 * turns that category into a decimal count of 2 or 3; Stock stores that count as
 * decimalFractionNum. equals and hashCode let a market of -57 match any market.
 */
package com.quanorio.android.pad.model.po;

import com.quanorio.android.pad.net.Utility2;

import java.io.Serializable;

public final class StockCode implements Serializable {
    /**
     * Not read by parseFrom or written by writeTo; toString prints it.
     */
    public int addDeleteFlag;

    public String code = "";
    /**
     * Default market; equals treats -57 on either side as matching any market.
     */
    public byte market = -57;

    public StockCode() {

    }

    public StockCode(String code, byte market) {
        this.code = code;
        this.market = market;
    }

    /**
     * Returns only the decimal count, never the category. Market 0, or a market
     * Utility2.isSpecialType accepts, gives 3 at once. Otherwise categories 3, 4, 5, 34 and 35
     * give 3, and all others give 2. E.g. market 1 with "510050" matches "510", so the category is
     * 5 and the result 3; market 1 with "600000" gives category 2 and result 2.
     */
    public final int getCodeCategory() {
        int category = 6;
        int decimalFractionNum = 3;

        if (Utility2.isSpecialType(market) || market == 0) {
            // NA
            decimalFractionNum = 3;
        } else {
            if (market == 1) {
                // SH
                if (code.length() == 6) {
                    // Prefixes are tested in order and the first match wins. Six-character codes
                    // starting with 009, 010 or 0006 keep the starting category 6, so they get 2
                    // decimals.
                    if (code.startsWith("60")) {
                        // A
                        category = 2;
                    } else if (code.startsWith("900")) {
                        // B
                        category = 3;
                    } else if (code.startsWith("0000")
                            || code.startsWith("0003")
                            || code.startsWith("0009")) {
                        // INDEX
                        category = 1;
                    } else if (code.startsWith("58")) {
                        // Warrants
                        category = 4;
                    } else if (code.startsWith("500") || code.startsWith("510")) {
                        // Funds
                        category = 5;
                    } else if (!code.startsWith("009") && !code.startsWith("010")
                            && !code.startsWith("0006")) {
                        // anything but bonds
                        category = 0;
                    }
                } else {
                    // Codes that are not six characters long get category 0, hence 2 decimals.
                    category = 0;
                }

            } else if (market == 2) {
                // SZ
                if (code.length() == 6) {
                    // Same first-match order here. E.g. "399001" fails "00" and "20" and lands on
                    // 31, giving 2 decimals, while "150001" reaches 35 and gives 3.
                    if (code.startsWith("00")) {
                        // A
                        category = 32;
                    } else if (code.startsWith("20")) {
                        // B
                        category = 33;
                    } else if (code.startsWith("399")) {
                        // Index
                        category = 31;
                    } else if (code.startsWith("03")) {
                        // Foreign
                        category = 34;
                    } else if (code.startsWith("18") || code.startsWith("17") || code.startsWith("16") || code.startsWith("15")) {
                        // Warrants
                        category = 35;
                    } else if (code.startsWith("002")) {
                        // Small
                        category = 36;
                    } else if (code.startsWith("10") || code.startsWith("11") || code.startsWith("12") || code.startsWith("13")) {
                        // Bond
                        category = 36;
                    } else if (code.startsWith("300")) {
                        // 创业板
                        category = 38;
                    } else {
                        category = 30;
                    }
                } else {
                    category = 30;
                }
            } else {
                // Any market other than 0, 1, 2 or a special type gets 127 and so 2 decimals.
                category = 127;
            }

            switch (category) {
            case 5:
            case 4:
            case 3:
            case 34:
            case 35:
                decimalFractionNum = 3;
                break;
            default:
                decimalFractionNum = 2;
                break;
            }
        }
        return decimalFractionNum;
    }

    /**
     * Needs offset >= 0 and 8 bytes from it. The code is built from six bytes with the platform
     * default charset. On false, no field changes.
     */
    public final boolean parseFrom(byte[] buf, int offset) {
        boolean bResult = false;
        if (buf != null && offset >= 0 && buf.length - offset >= 6 + 1 + 1) {
            code = new String(buf, offset, 6);
            offset += 6;

            offset += 1;

            market = buf[offset];
            bResult = true;
        }
        return bResult;
    }

    /**
     * Mirror of parseFrom. The code bytes go through Utility2.copyBytes with length 6, a zero
     * fills the seventh byte and the market fills the eighth.
     */
    public final boolean writeTo(byte[] buf, int offset) {
        boolean bResult = false;
        if (buf != null && buf.length - offset >= (6 + 1) + 1) {
            byte[] codeBytes = code.getBytes();
            Utility2.copyBytes(buf, offset, codeBytes, 6);
            offset += 6;

            buf[offset++] = 0;
            buf[offset] = market;

            bResult = true;
        }
        return bResult;
    }

    @Override
    public final boolean equals(Object other) {
        // The same code and market match, and two different markets that are both other than -57
        // do not. If either side is -57, the code alone decides. E.g. ("600000", 1) equals
        // ("600000", -57) but not ("600000", 2).
        StockCode compare = other instanceof StockCode ? (StockCode) other : null;
        if (compare != null) {
            if (code.equals(compare.code) && market == compare.market) {
                return true;
            } else {
                if (market != -57
                        && compare.market != -57) {
                    return false;
                } else {
                    return code.equals(compare.code);
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Codes that differ only by an unknown market are equal, so only the code is hashed.
        return code.hashCode();
    }

    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("StockCode [");
        sb.append("AddDeleteFlag=").append(addDeleteFlag).append(", ");
        sb.append("code=").append(code).append(", ");
        sb.append("market=").append(market);
        sb.append("]");
        return sb.toString();
    }
}
