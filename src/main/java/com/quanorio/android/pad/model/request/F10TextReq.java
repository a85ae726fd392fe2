/*
 * Binary request for one F10 text item. The stock code fills the first 8 body bytes, and the item
 * ID string starts right after them.
 */
package com.quanorio.android.pad.model.request;

import com.quanorio.android.pad.model.po.StockCode;
import com.quanorio.android.pad.net.Utility2;

/**
 * @description F10文本请求包
 */
public final class F10TextReq extends Request{
	
	/** 股票 */
	public StockCode stockCode;
	
	/** F10条目ID */
	public String itemId;
	
	public F10TextReq() {
		super();
		priority = 10;
		// Adds up to 41 bytes, which leaves 33 bytes after the 8-byte stock code for itemId.
		length = (1 + 6 + 1 + 20 + 1 + 12);
	}

	@Override
	public final boolean writeBody(byte[] buff, int offset) {
		if (null == buff || (buff.length - offset) < length) {
			return false;
		}
		// Both stockCode and itemId must be non-null by this point.
		stockCode.writeTo(buff, offset);
		offset += 8;
		Utility2.writeString(buff, offset, itemId);
		
		return true;
	}

	@Override
	public final String toString() {
		return "F10TextBody [reqF10ItemId=" + itemId + ", reqStockCode="
				+ stockCode + "]";
	}
}
