/*
 * Binary request for news about one stock. The body is the 8-byte stock code, then the news count
 * as a 4-byte int, 12 bytes in all.
 */
package com.quanorio.android.pad.model.request;

import com.quanorio.android.pad.model.po.StockCode;
import com.quanorio.android.pad.net.Utility2;

/**
 * @description 资讯列表根据个股请求包
 */
public final class NewsListByStockReq extends Request{
	
	/** 返回资讯个数 */
	public int newsCount;
	
	/** 股票 */
	public StockCode stockCode;
	
	public NewsListByStockReq(){
		super();
		priority = 10;
		length = 12;
	}
	
	@Override
	public final boolean writeBody(byte[] buff, int offset) {
		// Rejects a null buffer or fewer than 12 bytes left after offset. stockCode must still be
		// non-null.
		if (null == buff || (buff.length - offset) < length) {
			return false;
		}
		
		stockCode.writeTo(buff, offset);
		offset += 8;
		Utility2.writeInt(buff, offset, newsCount);
		return true;
	}

	@Override
	public final String toString() {
		return "NewsListByStockBody [i_reqNewsNum=" + newsCount
				+ ", stockCode=" + stockCode + "]";
	}

}
