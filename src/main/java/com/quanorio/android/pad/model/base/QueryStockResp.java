/*
 * Decodes a stock search reply: a 4-byte count followed by that many 25-byte stock records, each
 * read by Stock.parseShort into a reused array.
 */
package com.quanorio.android.pad.model.base;

import com.quanorio.android.pad.model.po.Stock;
import com.quanorio.android.pad.net.Utility2;

import java.util.Arrays;

/**
 * 股票查询
 */
public final class QueryStockResp extends BaseBody {
    public int num;
    public Stock[] stocks = null;

    @Override
    public final boolean parse(byte[] buffer, final int offset) {
        if (null == buffer || buffer.length - offset < 4) {
            return false;
        }

        int readPos = offset;
        boolean result = true;

        num = Utility2.readInt(buffer, readPos);
        readPos += 4;

        // With 100 bytes after the count, 100 / 25 = 4, so at most 4 records are accepted.
        if (num < 0 || (buffer.length - readPos) / 25 < num) {
            return false;
        }

        // A new array is made only when the current one has num or fewer slots; a longer array is
        // reused, so only the first num entries reflect this reply.
        if (null == stocks || stocks.length <= num) {
            stocks = new Stock[num];
        }

        for (int i = 0; i < num; i++) {
            if (null == stocks[i]) {
                stocks[i] = new Stock();
            }

            //若失败，直接返回
            if (!stocks[i].parseShort(buffer, readPos)) {
                return false;
            }

            readPos += 25;
        }

        return result;
    }

    @Override
    public final String toString() {
        return "QueryStockBody [i_RetStockRetNum=" + num + ", retStockArray=" + Arrays.toString(stocks) + "]";
    }
}
