/*
 * Binary stock search request. It holds 1 market byte, the user input zero-padded to 9 bytes, and
 * then the start ID and count as 4-byte ints, 18 bytes in all.
 */
package com.quanorio.android.pad.model.request;

import com.quanorio.android.pad.net.Utility2;

/**
 * @description 添加个股和上交所、深交所搜索请求包
 */
public final class QueryStockReq extends Request {
	
	/** 市场 */
	public byte market;
	
	/** 标的 */
	public String userInput;
	
	/** 开始ID */
	public int beginId = 0;
	
	/** 返回记录数 */
	public int count = 20;
	
	/** 构造一个个股搜索请求 */
	public QueryStockReq() {
		super();
		priority = 10;
		length = 18;
	}

	@Override
	public final boolean writeBody(byte[] buff, int offset) {
		// Only a null buffer is rejected, and userInput must be non-null.
		if (null == buff) {
			return false;
		}
		
		buff[offset++] = market;
		Utility2.writeString(buff, offset, userInput);
		
		// 输入串不足9字节的部分补0
		int len = userInput.length();
		// The input "600" (length 3) gets zeros at positions 3 through 8 of the 9-byte slot. Input
		// of 9 or more characters gets no padding.
		for(; len < 9; len++) {
			buff[offset + len] = 0;
		}
		
		// The next field starts 9 bytes after the input slot begins, whatever the length of the
		// input.
		offset += 9;
		Utility2.writeInt(buff, offset, beginId);
		offset += 4;
		Utility2.writeInt(buff, offset, count);
		
		return true;
	}

	@Override
	public final String toString() {
		return "QueryStockBody [byt_ReqMarket=" + market
				+ ", i_ReqBeginId=" + beginId
				+ ", i_ReqCount=" + count
				+ ", str_ReqUserInput=" + userInput + "]";
	}
}
