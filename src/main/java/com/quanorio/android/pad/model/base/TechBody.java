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
    public int maxValume; //最大值
    public int minValume; //最小值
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
                + ", maxValume=" + maxValume + ", minValume=" + minValume
                + ", dif=" + dif + "]";
    }

    @Override
    public final boolean parse(byte[] b, int i) {
        int i_offset = i;
        boolean parseSuccess = false;
        if (retStock == null)
            retStock = new Stock();
        if (retStock.parseShort(b, i_offset)) {
            parseSuccess = true;
            i_offset += 25;
            retCycle = Utility2.readInt(b, i_offset);
            i_offset += 4;
            retFuncId = Utility2.readInt(b, i_offset);
            i_offset += 4;
            retDate = Utility2.readInt(b, i_offset);
            i_offset += 4;
            retNum = Utility2.readInt(b, i_offset);
            i_offset += 4;
            retLineNum = Utility2.readInt(b, i_offset);
            i_offset += 4;
            if (retLineNum < 0 || retLineNum > b.length - i_offset) {
                return false;
            }

            retTechDatas = new TechData[retLineNum];
            for (int i2 = 0; i2 < retLineNum; i2++) {
                retTechDatas[i2] = new TechData();
                retTechDatas[i2].parse(b, i_offset);
                if (i2 == 0 || this.maxValume < retTechDatas[i2].maxValue) {
                    this.maxValume = retTechDatas[i2].maxValue;
                }
                if (i2 == 0 || this.minValume > retTechDatas[i2].minValue) {
                    this.minValume = retTechDatas[i2].minValue;
                }
                i_offset += retTechDatas[i2].length;
            }
            this.dif = this.maxValume - this.minValume;
        }
        return parseSuccess;
    }

}
