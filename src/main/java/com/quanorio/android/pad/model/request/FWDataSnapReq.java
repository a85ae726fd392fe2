/*
 * Binary request for five-level snapshot data of one stock. It writes the stock code, then cycle,
 * end date and count as 4-byte ints, in that order.
 */
package com.quanorio.android.pad.model.request;

import com.quanorio.android.pad.model.po.StockCode;
import com.quanorio.android.pad.net.Utility2;

/**
 * @description 分五档请求包
 */
public final class FWDataSnapReq extends Request{

	/** 股票 */
	public StockCode stockCode;
	
	/** 周期 */
	public int cycle;
	
	/** 截至日期 */
	public int date;
	
	/** 请求数量 */
	public int num;
	
	public FWDataSnapReq() {
		super();
		priority = 10;
		// 12 bytes for the three ints plus 8 for the stock code gives 20.
		length = 12 + 8;
	}
	
	@Override
	public final boolean writeBody(byte[] buff, int offset) {
		// There is no null check and no room check. buff needs 20 bytes free from offset, and
		// stockCode must be set.
		stockCode.writeTo(buff, offset);
		offset += 8;
		Utility2.writeInt(buff, offset, cycle);
		offset += 4;
		Utility2.writeInt(buff, offset, date);
		offset += 4;
		Utility2.writeInt(buff, offset, num);
		
		return true;
	}

	@Override
	public final String toString() {
		return "FWDataSnapBody [reqCycle=" + cycle
				+ ", reqDate=" + date 
				+ ", reqNum=" + num
				+ ", reqStockCode=" + stockCode + "]";
	}
}
