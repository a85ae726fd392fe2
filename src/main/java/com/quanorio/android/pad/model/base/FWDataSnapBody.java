/*
 * Decodes a five-level quote snapshot: an 8-byte stock code, a 2-byte count, then that many
 * fixed-size FWData records laid back to back. The first record's trade date is copied up as the
 * snapshot's date.
 */
package com.quanorio.android.pad.model.base;

import java.util.Arrays;

import com.quanorio.android.pad.model.po.FWData;
import com.quanorio.android.pad.model.po.StockCode;
import com.quanorio.android.pad.net.Utility2;

/**
 * 五档行情快照
 *
 */
public final class FWDataSnapBody extends BaseBody {
	
	/** 返回的个股代码 */
	public StockCode stockHeader;
	
	/** 返回的快照数量 */
	public short retNum;
	
	/** 五档详细行情 */
	public FWData[] fwDatas;
	
	/** 快照对应日期. */
	public int tradeDate;

    @Override
    public final boolean parse(byte[] rawDataArray, int offset) {
		stockHeader = new StockCode();
		stockHeader.parseFrom(rawDataArray, offset);
		// offset is passed by value, so the 8 code bytes are stepped over here.
		offset += 8;
		
		retNum = Utility2.readShort(rawDataArray, offset);
		offset += 2;
		// A zero or negative count leaves fwDatas and tradeDate as they were.
		if (retNum>0) {
			fwDatas = new FWData[retNum];
			for(int i = 0; i < retNum; ++i){
				fwDatas[i] = new FWData();
				fwDatas[i].parse(rawDataArray, offset);
				if (i == 0){
					tradeDate = fwDatas[i].tradeDate;
				}
				// Each record takes FWData.recordSize bytes, so three records span 10 + 3 ×
				// recordSize bytes after the starting offset.
				offset = offset + FWData.recordSize;
			}
		}
        return true;
    }
    
    @Override
    public String toString() {
		return "FWDataSnapBody [TradeDate=" + tradeDate + ", fwDatas=" + Arrays.toString(fwDatas) + ", retNum="
		+ retNum + ", retStockCode=" + stockHeader + "]";
    }
}
