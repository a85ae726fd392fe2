/*
 * Decodes intraday time-share data and prepares it for charting. After a 25-byte short stock
 * record and fixed quote fields, it places up to retDataNum RtLineData points into a 251-slot
 * array starting at slot retIndex. It then fills zero averages, prices and volumes from the
 * preceding slot, turns cumulative volumes into per-point amounts, and derives the last filled
 * slot, the largest per-point volume, and a price range symmetric about yesterday's close. The
 * array and the extreme fields are not reset inside parse, so a reused instance carries values
 * from its previous parse into the next one.
 */
package com.quanorio.android.pad.model.base;

import com.quanorio.android.pad.model.po.RtLineData;
import com.quanorio.android.pad.model.po.Stock;
import com.quanorio.android.pad.model.po.StockCode;
import com.quanorio.android.pad.net.Utility2;
import java.util.Arrays;

/**
 * 分时数据
 */
public final class RtLineBody extends BaseBody {

    // 返回数据
    public int delta; //价格变化范围
    /**
     * Starts at Integer.MIN_VALUE so that the first filled point's volume replaces it.
     */
    public long maxVol = Integer.MIN_VALUE; //最高成交量
    public int retAveragePrice = 0; //均价
    public int retClose = 0; //收盘
    public short retDataNum = 0; //返回记录数
    public int retDate = 0; //日期
    public int retHigh = 0; //最高
    public short retIndex = 0; //返回数据起始索引
    /**
     * Stays -1 when no slot is filled.
     */
    public int retLastValidIndex = -1; //最后一个有效索引
    public int retLiangbi = 0; //量比
    public int retLow = 0; //最低
    /**
     * Sentinel starting values: any real price raises the maximum, and any non-zero price lowers
     * the minimum.
     */
    public int retMaxPrice = Integer.MIN_VALUE; //最高价
    public int retMinPrice = Integer.MAX_VALUE; //最低价
    public int retOpen = 0; //开盘
    public RtLineData[] retRtLineDataArray = null; //数据
    public Stock retStock = null; //股票代码
    public int retTurnOver = 0; //换手率
    public long retValue = 0; //成交额
    public long retVol = 0; //成交量
    public int retWeibi = 0; //委比
    public int retYesterdayClose = 0; //昨收

    /**
     * Creates the Stock and its StockCode up front, so retStock.stockCode is non-null before any
     * parse.
     */
    public RtLineBody() {
        retStock = new Stock();
        retStock.stockCode= new StockCode();
    }

    @Override
    public final String toString() {
        return "RtBody [delta=" + delta + ", maxVol=" + maxVol
                + ", retAveragePrice=" + retAveragePrice + ", retClose="
                + retClose + ", retDataNum=" + retDataNum + ", retDate="
                + retDate + ", retHigh=" + retHigh + ", retIndex=" + retIndex
                + ", retLastValidIndex=" + retLastValidIndex
                + ", retLiangbi=" + retLiangbi + ", retLow=" + retLow
                + ", retMaxPrice=" + retMaxPrice + ", retMinPrice="
                + retMinPrice + ", retOpen=" + retOpen
                + ", retRtLineDataArray="
                + Arrays.toString(retRtLineDataArray) + ", retStock="
                + retStock + ", retTurnOver=" + retTurnOver + ", retValue="
                + retValue + ", retVol=" + retVol + ", retWeibi=" + retWeibi
                + ", retYesterdayClose=" + retYesterdayClose + "]";
    }

    @Override
    public final boolean parse(byte[] data, int start) {
        int off = start;
        boolean parseSuccess = false;
        if (data != null) {
            if (retStock == null)
                retStock = new Stock();
            if (retStock.parseShort(data, off)) {
                parseSuccess = true;
                off += 25;

                // The header is 85 bytes: stock 25, six ints 24, two longs 16, four ints 16, two
                // shorts 4. Unlike ReportBody, yesterday's close comes right after the date and
                // there is no time field.
                retDate = Utility2.readInt(data, off);
                off += 4;
                retYesterdayClose = Utility2.readInt(data, off);
                off += 4;
                retOpen = Utility2.readInt(data, off);
                off += 4;
                retHigh = Utility2.readInt(data, off);
                off += 4;
                retLow = Utility2.readInt(data, off);
                off += 4;
                retClose = Utility2.readInt(data, off);
                off += 4;
                retVol = Utility2.readLong(data, off);
                off += 8;
                retValue = Utility2.readLong(data, off);
                off += 8;
                retWeibi = Utility2.readInt(data, off);
                off += 4;
                retLiangbi = Utility2.readInt(data, off);
                off += 4;
                retAveragePrice = Utility2.readInt(data, off);
                off += 4;
                retTurnOver = Utility2.readInt(data, off);
                off += 4;
                retIndex = Utility2.readShort(data, off);
                off += 2;
                retDataNum = Utility2.readShort(data, off);
                off += 2;
                // The array is created once and kept, so slots filled by an earlier parse remain
                // unless a point overwrites them.
                if (retRtLineDataArray == null) {
                    retRtLineDataArray = new RtLineData[251];
                }
                // Point i goes to slot retIndex + i. For example, retIndex 240 with retDataNum 20
                // fills slots 240 to 250 and stops at slot 251. Reaching the buffer end also stops
                // the loop, and each point advances off by RtLineData.consumedBytes.
                for (int i = 0, pos = 0; i < retDataNum && off < data.length; i++) {
                    pos = i + retIndex;
                    if (pos < 0 || pos >= retRtLineDataArray.length) {
                        break;
                    }
                    retRtLineDataArray[pos] = new RtLineData();
                    retRtLineDataArray[pos].market = retStock.stockCode.market;
                    retRtLineDataArray[pos].parse(data, off);
                    off = RtLineData.consumedBytes + off;
                }

                // 补全数据
                for (int i = 0; i < 251; i++) {
                    // 如果该数据不存在
                    if (retRtLineDataArray[i] == null) {
                        // Empty slots are skipped, so a slot after a gap finds a null predecessor.
                        continue;
                    }
                    // 如果当前均价为0，则用上一个均价补全
                    if (retRtLineDataArray[i].maPrice == 0) {
                        // Slots are filled in ascending order, so a run of zeros carries the last
                        // non-zero average forward. For example, 1500, 0, 0 becomes 1500, 1500,
                        // 1500.
                        if (i != 0 && retRtLineDataArray[i - 1] != null) {
                            retRtLineDataArray[i].maPrice = retRtLineDataArray[i - 1].maPrice;
                        }
                    }
                    // 如果当前价格为0，则用上一个价格补全
                    if (retRtLineDataArray[i].price == 0) {
                        // 如果是第一个点的数据，则用昨收填充,不然用前一个点的值填充
                        if (i == 0 || retRtLineDataArray[i - 1] == null) {
                            // A zero price with no filled predecessor takes yesterday's close. For
                            // example, slot 0 with price 0 and close 1000 becomes 1000.
                            retRtLineDataArray[i].price = retYesterdayClose;
                        }
                        else {
                            retRtLineDataArray[i].price = retRtLineDataArray[i - 1].price;
                        }
                    }
                    // 如果当前成交量为0，则用上一个成交量补全
                    if (retRtLineDataArray[i].volume == 0) {
                        // Zero volumes are carried forward only from slot 11 onward; slots 0 to 10
                        // keep zero. Because these values are still running totals, a copied total
                        // yields a per-point volume of 0 in the next loop.
                        if (i > 10 && retRtLineDataArray[i - 1] != null) {
                            retRtLineDataArray[i].volume = retRtLineDataArray[i - 1].volume;
                        }
                    }
                }

                long lastVolumeSum = 0;

                // 将累计成交量转换为每个点的成交量
                for (int i = 0; i < 251; i++) {
                    // Each non-zero total becomes its difference from the previous non-zero total,
                    // and zero totals do not reset the baseline. For example, totals 100, 0, 250
                    // become 100, 0, 150.
                    if (retRtLineDataArray[i] != null) {
                        long volumeSum = retRtLineDataArray[i].volume;
                        if (volumeSum != 0) {
                            retRtLineDataArray[i].volume = volumeSum - lastVolumeSum;
                            lastVolumeSum = volumeSum;
                        }
                    }
                }

                // 设置临时的最高，最底,最大成交量
                for (int i = 0; i < 251; i++) {
                    if (retRtLineDataArray[i] != null) {
                        // retLastValidIndex ends at the highest filled slot. The maximum also
                        // considers maPrice, while the minimum ignores zero prices.
                        retLastValidIndex = i;
                        // 最高价
                        if (retMaxPrice < retRtLineDataArray[i].price) {
                            retMaxPrice = retRtLineDataArray[i].price;
                        }
                        if (retMaxPrice < retRtLineDataArray[i].maPrice) {
                            retMaxPrice = retRtLineDataArray[i].maPrice;
                        }
                        // 最低价
                        if (retRtLineDataArray[i].price < retMinPrice
                                && retRtLineDataArray[i].price != 0) {
                            retMinPrice = retRtLineDataArray[i].price;
                        }
                        // 最大成交量
                        if (retRtLineDataArray[i].volume > maxVol) {
                            maxVol = retRtLineDataArray[i].volume;
                        }

                    }
                }

                // 设置价格的范围
                int d1 = retYesterdayClose - retMinPrice;
                // The range is made symmetric using the larger distance from yesterday's close.
                // For example, close 1000, min 980 and max 1050 give d1 20, d2 50 and delta 50, so
                // the bounds become 950 and 1050.
                int d2 = retMaxPrice - retYesterdayClose;
                delta = d1 > d2 ? d1 : d2;
                retMinPrice = retYesterdayClose - delta;
                retMaxPrice = retYesterdayClose + delta;
                // A zero maximum volume becomes 10, so maxVol is never 0 after a successful parse.
                if (maxVol == 0) {
                    maxVol = 10;
                }
            }
        }
        return parseSuccess;
    }

}
