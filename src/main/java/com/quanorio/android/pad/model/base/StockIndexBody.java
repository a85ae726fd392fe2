/*
 * Decodes index rows and groups consecutive rows that share a group name. Each row is a fixed
 * 98-byte entry: a 17-byte group name field, a 41-byte long stock record, six ints and two longs.
 * While rows are read, each run of equal adjacent names is recorded: its size in groupMemberInfo,
 * its start index in groupIndexInfo and its name in groupNames, with groupSize counting the runs.
 * A name that reappears after a different one starts a new group.
 */
package com.quanorio.android.pad.model.base;

import com.quanorio.android.pad.model.po.Stock;
import com.quanorio.android.pad.model.po.StockIndexData;
import com.quanorio.android.pad.net.Utility2;
import java.util.Arrays;

/**
 * 国内外指数
 *
 *
 */
public final class StockIndexBody extends BaseBody {

    // 返回值
    public int[] groupIndexInfo;
    public int[] groupMemberInfo;
    public CharSequence[] groupNames;
    public int groupSize;
    public byte retIndexType; //行情栏目类型
    public int retRetNum; //返回记录数
    public StockIndexData[] retStockIndexData; //返回详细数据

    @Override
    public final String toString() {
        return "StockIndexBody [groupIndexInfo="
                + Arrays.toString(groupIndexInfo) + ", groupMemberInfo="
                + Arrays.toString(groupMemberInfo) + ", groupNames="
                + Arrays.toString(groupNames) + ", groupSize=" + groupSize
                + ", retIndexType=" + retIndexType + ", retRetNum="
                + retRetNum + ", retStockIndexData="
                + Arrays.toString(retStockIndexData) + "]";
    }

    @Override
    public final boolean parse(byte[] data, int offset) {
        int off = offset;
        // 行情栏目类型
        retIndexType = data[off++];
        // 返回记录数
        retRetNum = Utility2.readInt(data, off);
        off += 4;
        // The count must fit in whole 98-byte rows. For example, 300 bytes left after the count
        // allow 3. A count of zero or below skips the body and still returns true.
        if (retRetNum > (data.length - off) / 98) {
            return false;
        }

        // 初始化，分组数不超过记录数
        if (retRetNum > 0) {
            groupMemberInfo = new int[retRetNum];
            groupNames = new CharSequence[retRetNum];
            // One extra slot lets groupIndexInfo[groupSize + 1] hold the end of the last group.
            // Slot 0 stays 0 as the first group's start.
            groupIndexInfo = new int[retRetNum + 1];
            groupSize = 0;

            CharSequence preGroupName = null;
            CharSequence curGroupName = null;

            // Counts rows in the current run, including the row that opened it.
            int curCountInGroup = 1;
            retStockIndexData = new StockIndexData[retRetNum];
            for (int i = 0; i < retRetNum; i++) {
                StockIndexData item = retStockIndexData[i] = new StockIndexData();
                if (data != null) {
                    if (data.length - off >= 98) {
                        int itemOff = off;
                        // 分组名称
                        item.groupName = Utility2.readString(data, itemOff, 16);
                        itemOff += 17;
                        // 股票代码
                        item.stock = new Stock();
                        // If the stock record fails, the row keeps default numbers, but off still
                        // moves 98 bytes to stay aligned.
                        if (item.stock.parseLong(data, itemOff)) {
                            itemOff += 41;
                            // 涨跌幅
                            item.upDownRatio = Utility2.readInt(data, itemOff);
                            itemOff += 4;
                            // 昨收
                            item.yesterdayClose = Utility2.readInt(data, itemOff);
                            itemOff += 4;
                            // 开盘
                            item.open = Utility2.readInt(data, itemOff);
                            itemOff += 4;
                            // 最高
                            item.high = Utility2.readInt(data, itemOff);
                            itemOff += 4;
                            // 最低
                            item.low = Utility2.readInt(data, itemOff);
                            itemOff += 4;
                            // 收盘
                            item.close = Utility2.readInt(data, itemOff);
                            itemOff += 4;
                            // 成交量
                            item.volume = Utility2.readLong(data, itemOff);
                            itemOff += 8;
                            // 成交金额
                            item.value = Utility2.readLong(data, itemOff);
                        }
                    }
                }
                // 每条记录固定占98字节
                off += 98;
                // preGroupName is null for the first row, so equals is false there and row 0 opens
                // a new run.
                curGroupName = retStockIndexData[i].groupName;
                boolean sameGroup = curGroupName.equals(preGroupName);
                // Trace for names A, A, B: row 1 extends A to 2. Row 2 closes A with size 2 and
                // next start 2, then forms its own group B. The result is groupSize 2 and
                // groupIndexInfo 0, 2, 3.
                if (sameGroup) {
                    curCountInGroup++;
                    // 如果找到最后一个分组的最后一个记录
                    if (i == retRetNum - 1) {
                        // 该分组的成员数
                        groupMemberInfo[groupSize] = curCountInGroup;
                        // 下一分组的起始索引
                        groupIndexInfo[groupSize + 1] = groupIndexInfo[groupSize]
                                + curCountInGroup;
                        // 当前分组的名称
                        groupNames[groupSize] = preGroupName;
                        // 最后一组
                        groupSize++;
                        break;
                    }
                } else {
                    // A single-row body becomes one group of size one.
                    if (retRetNum == 1) {
                        groupMemberInfo[0] = 1;
                        groupIndexInfo[1] = 1;
                        groupNames[groupSize] = retStockIndexData[i].groupName;
                        groupSize = 1;
                        break;
                    }
                    // Closing the previous run writes its size and the next start, then resets the
                    // counter for the new name.
                    if (preGroupName != null) {
                        // 该分组的成员数
                        groupMemberInfo[groupSize] = curCountInGroup;
                        // 下一分组的起始索引
                        groupIndexInfo[groupSize + 1] = groupIndexInfo[groupSize]
                                + curCountInGroup;
                        // 当前分组的名称
                        groupNames[groupSize] = preGroupName;

                        groupSize++;

                        curCountInGroup = 1;
                    }
                    // 最后一条记录自成最后一组
                    if (i == retRetNum - 1) {
                        groupMemberInfo[groupSize] = 1;
                        groupIndexInfo[groupSize + 1] = groupIndexInfo[groupSize] + 1;
                        groupNames[groupSize] = curGroupName;
                        groupSize++;
                    }
                }

                preGroupName = retStockIndexData[i].groupName;
            }
        }

        return true;
    }
}
