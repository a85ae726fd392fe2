/*
 * Decodes a favorites quote reply: a 12-byte header of count, date and time, followed by count
 * records of 61 bytes each. Each record is split between Stock.parseShort, which reads its first
 * 25 bytes, and this loop, which reads five 4-byte prices and two 8-byte totals into the same
 * Stock. The Stock array lives across calls, and its objects are reused when the array is kept.
 */
package com.quanorio.android.pad.model.base;

import java.util.Arrays;

import com.quanorio.android.pad.model.po.Stock;
import com.quanorio.android.pad.net.Utility2;

/**
 * 自选股数据. 已包含了最后更新日期和时间.
 *
 */
public final class FavoriteBody extends BaseBody{

	/** 请求日期. */
	public int quoteDate;
	
	/** 请求时间 */
	public int quoteTime;
	
	/** 股票数据. */
	public Stock[] stockDataArray = null;
	
	/** 个股数目. */
	public int stockRetNum;

    @Override
    public final boolean parse(byte[] rawDataArray, int offset) {
        boolean ret = false;

        do {
            // The header alone is 12 bytes; a null or shorter buffer gives false before anything
            // is read.
            if ((rawDataArray == null) || (rawDataArray.length - offset < 12)) {
                break;
            }

            stockRetNum = Utility2.readInt(rawDataArray, offset);
            offset += 4;

            quoteDate = Utility2.readInt(rawDataArray, offset);
            offset += 4;

            quoteTime = Utility2.readInt(rawDataArray, offset);
            offset += 4;

            // each record takes 61 bytes
            if (stockRetNum <= (rawDataArray.length - offset) / 61) {
                // A new array is made unless the existing one is longer than the count; in a
                // longer array, slots past the count keep what an earlier parse left.
                if ((stockDataArray == null) || (stockDataArray.length <= stockRetNum)) {
                    stockDataArray = new Stock[stockRetNum];
                }

                for (int i = 0; i < stockRetNum; i++) {
                    if (stockDataArray[i] == null) {
                        stockDataArray[i] = new Stock();
                    }

                    // A failing record returns false at once; records before it are already
                    // written into the array.
                    if (stockDataArray[i].parseShort(rawDataArray, offset) == false) {
                        return false;
                    }

                    // offset is local, so the 25 bytes read by parseShort are skipped here by
                    // hand.
                    offset += 25;
                    stockDataArray[i].yesterday = Utility2.readInt(rawDataArray, offset);
                    offset += 4;

                    stockDataArray[i].open = Utility2.readInt(rawDataArray, offset);
                    offset += 4;

                    stockDataArray[i].high = Utility2.readInt(rawDataArray, offset);
                    offset += 4;

                    stockDataArray[i].low = Utility2.readInt(rawDataArray, offset);
                    offset += 4;

                    stockDataArray[i].close = Utility2.readInt(rawDataArray, offset);
                    offset += 4;

                    stockDataArray[i].volume = Utility2.readLong(rawDataArray, offset);
                    offset += 8;

                    stockDataArray[i].value = Utility2.readLong(rawDataArray, offset);
                    offset += 8;
                }

                ret = true;
            }
        } while (false);

        return ret;
    }

    @Override
    public String toString() {
        return "FavoriteBody [quoteDate=" + quoteDate + ", quoteTime=" + quoteTime + ", stockDataArray="
                + Arrays.toString(stockDataArray) + ", stockRetNum=" + stockRetNum + "]";
    }
}
