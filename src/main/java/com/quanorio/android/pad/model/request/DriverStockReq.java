/*
 * Binary request for the buy and sell levels of one stock. The body is the 8-byte stock code
 * followed by the record count as a 4-byte int.
 */
package com.quanorio.android.pad.model.request;

import com.quanorio.android.pad.model.po.StockCode;
import com.quanorio.android.pad.net.Utility2;

/**
 * @description 买卖盘请求包
 */
public final class DriverStockReq extends Request {
	
	/** 股票 */
	public StockCode stockCode;
	
	/** 行情数量 */
	public int recordNum;
	
	public DriverStockReq() {
		super();
		priority = 10;
		recordNum = 10;
		// 8 + 4 = 12 body bytes, with recordNum defaulting to 10.
		length = 12;
	}

	@Override
	public final boolean writeBody(byte[] buff, int offset) {
		// No buffer checks are made here. buff must be non-null with 12 bytes free, and stockCode
		// must be set.
		stockCode.writeTo(buff, offset);
		offset += 8;
		Utility2.writeInt(buff, offset, recordNum);
		
		return true;
	}

	@Override
	public final String toString() {
		return "DriverStockBody [reqRecordNum=" + recordNum + ", reqStockCode="
				+ stockCode + "]";
	}
}
