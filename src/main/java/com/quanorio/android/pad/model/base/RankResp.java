/*
 * Decodes a ranking reply: a head, then dataNum fixed 34-byte RankData records. The head gives the
 * sub-market, sort field, sort direction, field, start id, record count, and quote date and time.
 * Record objects are kept in a reused array and refilled in place. The method returns false as
 * soon as one record fails to parse.
 */
package com.quanorio.android.pad.model.base;

import com.quanorio.android.pad.model.po.RankData;
import com.quanorio.android.pad.net.Utility2;

import java.util.Arrays;

/**
 * 排行榜 { short ret_sh_subMarketType; short ret_sh_rankField; byte ret_byt_isAsc; short ret_sh_field; int ret_i_dataBeginId;
 * int ret_i_dataNum; int ret_i_quoteDate; int ret_i_quoteTime; RankData ret_rankDataArray[]; }
 */
public final class RankResp extends BaseBody {
    public short subMarketType;
    public short rankField;
    public byte isAsc;
    public short field;
    public int dataBeginId;
    public int dataNum; //个数
    public int quoteDate;
    public int quoteTime;

    public RankData[] rankData;

    @Override
    public final boolean parse(byte[] buffer, final int offset) {
        if (null == buffer || buffer.length - offset < 19) {
            return false;
        }

        int readPos = offset;
        boolean result = false;

        subMarketType = Utility2.readShort(buffer, readPos);
        readPos += 2;
        rankField = Utility2.readShort(buffer, readPos);
        readPos += 2;

        isAsc = buffer[readPos];
        readPos += 1;

        field = Utility2.readShort(buffer, readPos);
        readPos += 2;

        dataBeginId = Utility2.readInt(buffer, readPos);
        readPos += 4;

        dataNum = Utility2.readInt(buffer, readPos);
        readPos += 4;

        quoteDate = Utility2.readInt(buffer, readPos);
        readPos += 4;

        quoteTime = Utility2.readInt(buffer, readPos);
        readPos += 4;

        // An empty ranking returns true at once, leaving rankData as it was after any earlier
        // parse.
        if (0 == dataNum) {
            return true;
        }

        // With 170 bytes after the head, 170 / 34 = 5, so at most 5 records are accepted.
        if (dataNum < 0 || (buffer.length - readPos) / 34 < dataNum) {
            return false;
        }

        // The array is replaced only when it has dataNum or fewer slots; existing RankData objects
        // are refilled, so entries past dataNum may hold stale data.
        if (null == rankData || rankData.length <= dataNum) {
            rankData = new RankData[dataNum];
        }

        for (int i = 0; i < dataNum; ++i) {
            if (null == rankData[i]) {
                rankData[i] = new RankData();
            }

            if (!rankData[i].parse(buffer, readPos)) {
                return false;
            }

            readPos += 34; //Stock_Length + 4 + 4 +1;
        }

        // Reached only when every one of the dataNum records has parsed.
        result = true;

        return result;
    }

    @Override
    public final String toString() {
        return "RankBody [ret_byt_isAsc=" + isAsc + ", ret_i_dataBeginId=" + dataBeginId + ", ret_i_dataNum=" + dataNum + ", ret_i_quoteDate=" + quoteDate + ", ret_i_quoteTime=" + quoteTime + ", ret_rankDataArray=" + Arrays.toString(rankData) + ", ret_sh_field=" + field + ", ret_sh_rankField=" + rankField + ", ret_sh_subMarketType=" + subMarketType + "]";
    }
}
