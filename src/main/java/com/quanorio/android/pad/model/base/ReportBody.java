/*
 * Decodes a quote snapshot: a 25-byte short stock record, then fixed int and long fields in wire
 * order from date through outer volume, then a bid/ask level count and that many ReportPriceData
 * entries. Each price entry takes the stock's market before it parses, and the position advances
 * by each entry's own length field. The result is true only when the stock record parses and the
 * level count is between 0 and 10.
 */
package com.quanorio.android.pad.model.base;

import com.quanorio.android.pad.model.po.ReportPriceData;
import com.quanorio.android.pad.model.po.Stock;
import com.quanorio.android.pad.net.Utility2;
import java.util.Arrays;

/**
 * 报价
 */
public final class ReportBody extends BaseBody {

    // 返回数据

    public Stock retStock = null; //股票代码

    public int retDate; //日期
    public int retTime; //时间
    public int retOpen; //开盘
    public int retHigh; //最高
    public int retLow; //最低
    public int retClose; //收盘
    public int retYesterdayClose; //昨收
    public long retVolume; //成交量
    public long retValue; //成交额
    public int retWeibi; //委比
    public int retLiangbi; //量比
    public int retAveragePrice; //均价
    public int retTurnover; //换手率
    public long innerVolume; //内盘
    public long outterVolume; //外盘
    public int priceNum; //买卖盘数量
    public ReportPriceData[] retReportPriceData; //买卖盘

    @Override
    public final String toString() {
        return "ReportBody [i_retAveragePrice=" + retAveragePrice
                + ", i_retClose=" + retClose + ", i_retDate=" + retDate
                + ", i_retHigh=" + retHigh + ", i_retLiangbi=" + retLiangbi
                + ", i_retLow=" + retLow + ", i_retOpen=" + retOpen
                + ", i_retPriceNum=" + priceNum + ", i_retTime=" + retTime
                + ", i_retTurnover=" + retTurnover + ", i_retWeibi="
                + retWeibi + ", i_retYesterdayClose=" + retYesterdayClose
                + ", l_retInnerVolume=" + innerVolume + ", l_retOutterVolume="
                + outterVolume + ", l_retValue=" + retValue + ", l_retVolume="
                + retVolume + ", retReportPriceData="
                + Arrays.toString(retReportPriceData) + ", retStock=" + retStock
                + "]";
    }

    @Override
    public final boolean parse(byte[] b, int offset) {
        int pos = offset;
        boolean parseStock = false;
        if (b != null) {
            // An existing retStock is reused, so each parse overwrites the same Stock object.
            if (retStock == null) retStock = new Stock();
            if (retStock.parseShort(b, pos)) {
                parseStock = true;
                pos += 25;
                // The scalar block after the stock is 80 bytes: seven ints (28), two longs (16),
                // four ints (16), two longs (16) and the count (4). The first price entry
                // therefore starts 105 bytes past offset.
                retDate = Utility2.readInt(b, pos);
                pos += 4;
                retTime = Utility2.readInt(b, pos);
                pos += 4;
                retOpen = Utility2.readInt(b, pos);
                pos += 4;
                retHigh = Utility2.readInt(b, pos);
                pos += 4;
                retLow = Utility2.readInt(b, pos);
                pos += 4;
                retClose = Utility2.readInt(b, pos);
                pos += 4;
                retYesterdayClose = Utility2.readInt(b, pos);
                pos += 4;
                // Volume, value, inner and outer volume are 8-byte longs, so those steps advance
                // by 8 instead of 4.
                retVolume = Utility2.readLong(b, pos);
                pos += 8;
                retValue = Utility2.readLong(b, pos);
                pos += 8;
                retWeibi = Utility2.readInt(b, pos);
                pos += 4;
                retLiangbi = Utility2.readInt(b, pos);
                pos += 4;
                retAveragePrice = Utility2.readInt(b, pos);
                pos += 4;
                retTurnover = Utility2.readInt(b, pos);
                pos += 4;
                innerVolume = Utility2.readLong(b, pos);
                pos += 8;
                outterVolume = Utility2.readLong(b, pos);
                pos += 8;
                priceNum = Utility2.readInt(b, pos);
                pos += 4;

                // A negative count or one above 10 returns false. The scalar fields are already
                // overwritten by then, while retReportPriceData keeps its earlier contents.
                if (priceNum >= 0 && priceNum <= 10) {
                    retReportPriceData = new ReportPriceData[priceNum];
                    for (int i = 0; i < priceNum; i++) {
                        retReportPriceData[i] = new ReportPriceData();
                        // Every level inherits the market of the quoted stock before its own parse
                        // is called.
                        retReportPriceData[i].market = retStock.stockCode.market;
                        retReportPriceData[i].parse(b, pos);
                        // The position moves by the entry's length field whatever parse returned,
                        // so later entries are located from it.
                        pos += retReportPriceData[i].length;
                    }
                    parseStock = true;
                } else {
                    parseStock = false;
                }

            }
        }
        return parseStock;
    }

}
