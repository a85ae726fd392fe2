/*
 * Decodes an index quote whose byte layout depends on isHK, which must be set before parse. For
 * Hong Kong data, date and time come before the 25-byte stock header. After updownHK and
 * percentChangedHK, the up, down and equal counts are read as ints in that order. Otherwise date
 * and time follow the stock, and the counts are shorts ordered up, equal, down. Both layouts share
 * the open, high, low, close, yesterday close, volume and value fields.
 */
package com.quanorio.android.pad.model.base;

import com.quanorio.android.pad.model.po.Stock;
import com.quanorio.android.pad.net.Utility2;

public final class ReportIndexResp extends BaseBody {
    public Stock stock = null;
    public int date;
    public int time;
    public int open;
    public int high;
    public int low;
    public int close;
    public int yesterdayClose; //昨收
    public long volume;
    public long value;
    public short upNum;
    public short equalNum;
    public short downNum;

    public int updownHK;
    public int percentChangedHK;
    public int upNumHK;
    public int equalNumHK;
    public int downNumHK;

    public boolean isHK = false;

    /**
     * A new instance parses the non-HK layout until isHK is set to true.
     */
    public ReportIndexResp() {
        isHK = false;
    }

    @Override
    public final boolean parse(byte[] buffer, final int offset) {
        if (null == buffer) {
            return false;
        }

        int readPos = offset;

        boolean result = false;

        if (isHK) {
            date = Utility2.readInt(buffer, readPos);
            readPos += 4;

            time = Utility2.readInt(buffer, readPos);
            readPos += 4;
        }

        if (null == stock) {
            stock = new Stock();
        }

        // A failed stock parse stops decoding; in HK mode, date and time have already been
        // overwritten by then.
        if (!stock.parseShort(buffer, readPos)) { //stock
            return false;
        }

        readPos += 25;
        if (!isHK) {

            date = Utility2.readInt(buffer, readPos);
            readPos += 4;

            time = Utility2.readInt(buffer, readPos);
            readPos += 4;
        }

        open = Utility2.readInt(buffer, readPos);
        readPos += 4;

        high = Utility2.readInt(buffer, readPos);
        readPos += 4;

        low = Utility2.readInt(buffer, readPos);
        readPos += 4;

        close = Utility2.readInt(buffer, readPos);
        readPos += 4;

        yesterdayClose = Utility2.readInt(buffer, readPos);
        readPos += 4;

        volume = Utility2.readLong(buffer, readPos);
        readPos += 8;

        value = Utility2.readLong(buffer, readPos);
        readPos += 8;

        if (isHK) {
            updownHK = Utility2.readInt(buffer, readPos);
            readPos += 4;

            percentChangedHK = Utility2.readInt(buffer, readPos);
            readPos += 4;

            // HK counts arrive as ints and are narrowed to short, keeping only the low 16 bits,
            // e.g. 70000 becomes 4464.
            upNum = (short) Utility2.readInt(buffer, readPos);
            readPos += 4;

            downNum = (short) Utility2.readInt(buffer, readPos);
            readPos += 4;

            equalNum = (short) Utility2.readInt(buffer, readPos);
        } else {
            // The non-HK layout ends here: from offset, 25 + 8 + 20 + 16 + 6 = 75 bytes are read,
            // against 89 in HK mode.
            upNum = Utility2.readShort(buffer, readPos);
            readPos += 2;

            equalNum = Utility2.readShort(buffer, readPos);
            readPos += 2;

            downNum = Utility2.readShort(buffer, readPos);
        }

        result = true;

        return result;
    }

    @Override
    public final String toString() {
        return "ReportIndexBody [i_retClose=" + close + ", i_retDate=" + date + ", i_retHigh=" + high + ", i_retLow=" + low + ", i_retOpen=" + open + ", i_retTime=" + time + ", i_retYesterdayClose=" + yesterdayClose + ", isHK=" + isHK + ", l_retValue=" + value + ", l_retVolume=" + volume + ", percentChanged_HK=" + percentChangedHK + ", retDownNum_HK=" + downNumHK + ", retEqualNum_HK=" + equalNumHK + ", retStock=" + stock + ", retUpNum_HK=" + upNumHK + ", sh_retDownNum=" + downNum + ", sh_retEqualNum=" + equalNum + ", sh_retUpNum=" + upNum + ", updown_HK=" + updownHK + "]";
    }
}
