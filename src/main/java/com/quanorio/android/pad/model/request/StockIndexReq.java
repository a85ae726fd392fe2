/*
 * One-byte binary request whose body is just indexType.
 */
package com.quanorio.android.pad.model.request;

/**
 * @description 市场指数请求包
 */
public final class StockIndexReq extends Request{
	
	/** 上证指数/深圳成指标记 */
	public byte indexType;
	
	/** 构造一个沪指深指请求包 */
	public StockIndexReq() {
		super();
		priority = 10;
		length = 1;
	}

	@Override
	public final boolean writeBody(byte[] buff, int offset) {
		// There is no null check, so buff must hold at least offset + 1 bytes.
		buff[offset] = indexType;
		return true;
	}

	@Override
	public final String toString() {
		return "StockIndexBody [reqIndexType=" + indexType + "]";
	}
}
