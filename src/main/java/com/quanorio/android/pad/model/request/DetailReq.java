/*
 * Fixed 20-byte binary request for the tick-by-tick records of one stock on one date, paged by
 * index and by records per page. Priority 100 sorts it after requests with the default priority 10
 * under Request.compareTo.
 */
package com.quanorio.android.pad.model.request;

import com.quanorio.android.pad.model.po.StockCode;
import com.quanorio.android.pad.net.Utility2;

/**
 * @description 分笔请求包
 */
public final class DetailReq extends Request{
	
	/** 股票 */
	public StockCode stockCode;
	
	/** 日期 */
	public int date;
	
	/** 分页索引  */
	public int index;
	
	/** 每页记录数 */
	public int recordNum;
	
	public DetailReq(){
		super();
		priority = 100;
		// 8 bytes of stock code, plus date, index and recordNum at 4 bytes each: 8+4+4+4 = 20.
		length = 20;
	}
	
	@Override
	public final boolean writeBody(byte[] buff, int offset) {
		// Only a null buffer is rejected here. The caller must leave 20 bytes free from offset,
		// and stockCode must be set.
		if (null == buff) {
			return false;
		}
		stockCode.writeTo(buff, offset);
		offset += 8;
		Utility2.writeInt(buff, offset, date);
		offset += 4;
		Utility2.writeInt(buff, offset, index);
		offset += 4;
		Utility2.writeInt(buff, offset, recordNum);
		
		return true;
	}

	@Override
	public final String toString() {
		return "DetailBody [reqStockCode=" + stockCode + ", req_i_date=" + date
				+ ", req_i_index=" + index + ", req_i_recordNum=" + recordNum+ "]";
	}
}
