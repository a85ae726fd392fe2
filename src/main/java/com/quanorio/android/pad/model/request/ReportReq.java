/*
 * Binary request for the investment reports of one stock. The body is just the 8-byte stock code.
 */
package com.quanorio.android.pad.model.request;

import com.quanorio.android.pad.model.po.StockCode;

/**
 * @description 投资报告请求包
 */
public final class ReportReq extends Request{
	
	/** 股票 */
	public StockCode stockCode = null;
	
	/** 构造一个投资报告请求 */
	public ReportReq() {
		super();
		priority = 100;
		length = 8;
	}

	@Override
	public final boolean writeBody(byte[] buff, int offset) {
		// Needs 8 bytes from offset, which matches length. stockCode must be non-null.
		if (null == buff || (buff.length - offset) < 8) {
			return false;
		}
		
		stockCode.writeTo(buff, offset);
		
		return true;
	}

	@Override
	public final String toString() {
		return "ReportReq [reqStockCode=" + stockCode + "]";
	}
}
