/*
 * Binary real-time request for one stock. The body is the 8-byte stock code, a 4-byte date and a
 * 2-byte index, 14 bytes in all. Date and index default to 0.
 */
package com.quanorio.android.pad.model.request;

import com.quanorio.android.pad.model.po.StockCode;
import com.quanorio.android.pad.net.Utility2;

/**
 * @description 实时请求包
 */
public final class RtReq extends Request{
	
	/** 股票 */
	public StockCode stockCode = null;
	
	/** 日期 */
	public int date = 0;
	
	/** 指标 */
	public short index = 0;
	
	public RtReq() {
		super();
		priority = 10;
		length = 14;
	}

	@Override
	public final boolean writeBody(byte[] buff, int offset) {
		// The 14 here matches length. stockCode must be non-null.
		if(null == buff || (buff.length - offset) < 14){
			return false;
		}
		
		stockCode.writeTo(buff, offset);
		offset += 8;
		Utility2.writeInt(buff, offset, date);
		offset += 4;
		Utility2.writeShort(buff, offset, index);
		
		return true;
	}

	@Override
	public final String toString() {
		return "RtBody [reqDate=" + date
				+ ", reqIndex=" + index
				+ ", reqStockCode=" + stockCode + "]";
	}
}
