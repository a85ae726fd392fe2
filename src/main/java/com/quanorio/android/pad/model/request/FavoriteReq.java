/*
 * Binary request for the info of a batch of watch-list stocks: a 4-byte stock count followed by
 * the serialized code list. stockCount is written exactly as set; it is not taken from the list.
 */
package com.quanorio.android.pad.model.request;

import com.quanorio.android.pad.model.po.StockCodeList;
import com.quanorio.android.pad.net.Utility2;

/**
 * @description 自选股批量信息请求包
 */
public final class FavoriteReq extends Request {
	
	/** 股票数量 */
	public int stockCount = 0;
	
	/** 股票列表 */
	StockCodeList stockCodes;
	
	/** 创建一个自选股批量信息请求 */
	public FavoriteReq() {
		super();
		priority = 10;
		stockCodes = new StockCodeList();
		// The count (4 bytes) and the codes of the list.
		length = 4 + stockCodes.getByteLength();
	}

	@Override
	public final boolean writeBody(byte[] buff, int offset) {
		if (null == buff || (buff.length - offset) < length) {
			return false;
		}
		
		// The count goes first so that the list's bytes start 4 bytes into the body.
		Utility2.writeInt(buff, offset, stockCount);
		offset += 4;
		stockCodes.writeTo(buff, offset);
		stockCodes.getByteLength();
		
		return true;
	}

	@Override
	public final String toString() {
		return "FavoriteBody [reqStockCodeList=" + stockCodes
				+ ", reqStockNum=" + stockCount + "]";
	}
}
