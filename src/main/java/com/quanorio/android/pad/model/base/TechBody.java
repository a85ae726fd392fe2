/*
 * Decodes technical-indicator output: a 25-byte short stock record, five ints (cycle, indicator
 * id, date, record count, line count), then one TechData per line. The position advances by each
 * line's own length field. While reading lines, the code keeps the largest maxValue and the
 * smallest minValue across them and stores their difference in dif.
 */
package com.quanorio.android.pad.model.base;

import com.quanorio.android.pad.model.po.Stock;
import com.quanorio.android.pad.model.po.TechData;
import com.quanorio.android.pad.net.Utility2;
import java.util.Arrays;

/**
 * 技术分析
 *
 *
 */
public final class TechBody extends BaseBody {

    //返回值

    public int dif; //最大值与最小值之差
    public int maxValue; //最大值
    public int minValue; //最小值
    public int retCycle; //周期
    public int retDate; //日期
    public int retFuncId; //指标号
    public int retLineNum; //线条总数
    public int retNum; //记录总数
    public Stock retStock; //股票代码
    public TechData[] retTechDatas; //返回指标数据

    @Override
    public final String toString() {
        return "TechBody [retStock=" + retStock + ", retCycle=" + retCycle
                + ", retFuncId=" + retFuncId + ", retDate=" + retDate
                + ", retNum=" + retNum + ", retLineNum=" + retLineNum
                + ", retTechDatas=" + Arrays.toString(retTechDatas)
                + ", maxValume=" + maxValue + ", minValume=" + minValue
                + ", dif=" + dif + "]";
    }

    @Override
    public final boolean parse(byte[] b, int offset) {
        int pos = offset;
        boolean parseSuccess = false;
        if (retStock == null)
            retStock = new Stock();
        if (retStock.parseShort(b, pos)) {
            parseSuccess = true;
            pos += 25;
            retCycle = Utility2.readInt(b, pos);
            pos += 4;
            retFuncId = Utility2.readInt(b, pos);
            pos += 4;
            retDate = Utility2.readInt(b, pos);
            pos += 4;
            retNum = Utility2.readInt(b, pos);
            pos += 4;
            retLineNum = Utility2.readInt(b, pos);
            pos += 4;
            // The line count is capped by the remaining bytes at one byte per line. A negative or
            // larger count returns false, after the header fields are already overwritten.
            if (retLineNum < 0 || retLineNum > b.length - pos) {
                return false;
            }

            retTechDatas = new TechData[retLineNum];
            for (int i = 0; i < retLineNum; i++) {
                retTechDatas[i] = new TechData();
                retTechDatas[i].parse(b, pos);
                // The i == 0 test seeds both extremes from the first line, so values from an
                // earlier parse are replaced. For example, lines with max 80 and 120 and min 10
                // and -5 give maxValue 120, minValue -5 and dif 125.
                if (i == 0 || this.maxValue < retTechDatas[i].maxValue) {
                    this.maxValue = retTechDatas[i].maxValue;
                }
                if (i == 0 || this.minValue > retTechDatas[i].minValue) {
                    this.minValue = retTechDatas[i].minValue;
                }
                pos += retTechDatas[i].length;
            }
            // With zero lines the extremes are never seeded, so dif is computed from whatever
            // maxValue and minValue already hold.
            this.dif = this.maxValue - this.minValue;
        }
        return parseSuccess;
    }

}
