/*
 * Decodes a K-line reply: a 25-byte stock header, a 26-byte block, then num fixed-length KlineData
 * records. The block holds the cycle, the count, three MA parameters, yesterday's close and the
 * close. After decoding, it scans the records for the highest high, the lowest low and the largest
 * volume. The stock object and the record array are kept between calls and reused when large
 * enough.
 */
package com.quanorio.android.pad.model.base;

import com.quanorio.android.pad.model.po.KlineData;
import com.quanorio.android.pad.model.po.Stock;
import com.quanorio.android.pad.net.Utility2;

import java.util.Arrays;

/**
 * 日线图
 */
public final class KlineResp extends BaseBody {
    public int hkAppend = 0;
    public Stock stock = null;
    public short cycle; //周期
    public int num; //记数
    public int ma1; //MA均线1
    public int ma2; //MA均线2
    public int ma3; //MA均线3
    public int yesterdayClose; //昨收
    public int close; //收盘价
    public KlineData[] klineData = null;
    /**
     * These extremes are reset on every parse and cover only the first num records.
     */
    public int maxPrice = Integer.MIN_VALUE; //最大的价格
    public int minPrice = Integer.MAX_VALUE; //最小的值
    public long maxVol = Integer.MIN_VALUE; //最大的量

    @Override
    public final boolean parse(byte[] buffer, final int offset) {
        if (null == buffer) {
            return false;
        }

        if (null == stock) {
            stock = new Stock();
        }
        //0-24 stock
        if (!stock.parseShort(buffer, offset)) { //stock
            return false;
        }

        int readPos = offset + 25;
        boolean result = true;

        // 26 bytes is the block read below: one short plus six ints.
        if (buffer.length - readPos < 26) {
            return false;
        }

        cycle = Utility2.readShort(buffer, readPos);
        readPos += 2;
        num = Utility2.readInt(buffer, readPos);
        readPos += 4;
        ma1 = Utility2.readInt(buffer, readPos);
        readPos += 4;
        ma2 = Utility2.readInt(buffer, readPos);
        readPos += 4;
        ma3 = Utility2.readInt(buffer, readPos);
        readPos += 4;
        yesterdayClose = Utility2.readInt(buffer, readPos);
        readPos += 4;
        close = Utility2.readInt(buffer, readPos);
        readPos += 4;

        KlineData itemTemplate = new KlineData();
        int itemLength = itemTemplate.getLength();
        // The itemLength > 0 test keeps a zero-length record from causing a division by zero;
        // otherwise, with 100 bytes left and 20-byte records, at most 5 records are accepted.
        if (num < 0 || (itemLength > 0 && (buffer.length - readPos) / itemLength < num)) {
            return false;
        }
        // The array is reallocated only when it is too small, so it may be longer than num;
        // entries past num are left from an earlier parse and must be ignored.
        if (klineData == null || klineData.length < num) {
            klineData = new KlineData[num];
        }
        for (int i = 0; i < num; i++) {
            klineData[i] = new KlineData();
            klineData[i].parse(buffer, readPos);
            readPos += itemTemplate.getLength();
        }

        maxPrice = Integer.MIN_VALUE;
        minPrice = Integer.MAX_VALUE;
        maxVol = Integer.MIN_VALUE;
        for (int i = 0; i < num; i++) {
            if (klineData[i].high > maxPrice) {
                maxPrice = klineData[i].high;
            }

            if (klineData[i].low < minPrice) {
                minPrice = klineData[i].low;
            }

            if (klineData[i].volume > maxVol) {
                maxVol = klineData[i].volume;
            }
        }

        // An all-zero volume would leave a zero maximum; it is replaced by 10, so in that case the
        // maximum is never zero.
        if (0 == maxVol) {
            maxVol = 10;
        }

        return result;
    }

    @Override
    public final String toString() {
        return "KlineBody [HK_append=" + hkAppend + ", close=" + close + ", kLineDataArray=" + Arrays.toString(klineData) + ", maxPrice=" + maxPrice + ", maxVol=" + maxVol + ", minPrice=" + minPrice + ", retCycle=" + cycle + ", retMaParam1=" + ma1 + ", retMaParam2=" + ma2 + ", retMaParam3=" + ma3 + ", retNum=" + num + ", retStock=" + stock + ", yesterdayClose=" + yesterdayClose + "]";
    }
}
