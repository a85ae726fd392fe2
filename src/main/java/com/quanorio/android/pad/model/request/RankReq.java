/*
 * Fixed 15-byte binary request for sorted market data. It holds the sub-market and rank field as
 * shorts, one order byte, and the column ID as a short. Then come the start position and the count
 * as 4-byte ints.
 */
package com.quanorio.android.pad.model.request;

import com.quanorio.android.pad.net.Utility2;

/**
 * @description 数据排序请求包
 */
public final class RankReq extends Request{

	/** 被请求数据在子市场中的顺序 */
	public short subMarketType;
	
	/** 被请求数据在某一排序方式中的顺序 */
	public short rankField;
	
	/** 升序或降序 */
	public byte ascending;
	
	/** 数据列ID,为某个数据列的编号 */
	public short field;
	
	/** 创建一个数据排序请求 */
	public RankReq(){
		super();
		priority = 10;
		// 2+2+1+2+4+4 = 15.
		length = 15;
	}
	
	/** 被请求数据的起始位置 */
	public int dataBeginId;
	
	/** 要求服务器返回的数据的个数  */
	public int dataNum;

	@Override
	public final boolean writeBody(byte[] buff, int offset) {
		// Only a null buffer is rejected. 15 bytes must be free from offset.
		if(null == buff){
			return false;
		}
		
		Utility2.writeShort(buff, offset, subMarketType);
		offset += 2;
		Utility2.writeShort(buff, offset, rankField);
		offset += 2;
		// ascending is a single byte, so offset advances by 1.
		buff[offset++] = ascending;
		Utility2.writeShort(buff, offset, field);
		offset += 2;
		Utility2.writeInt(buff, offset, dataBeginId);
		offset += 4;
		Utility2.writeInt(buff, offset, dataNum);
		
		return true;
	}

	@Override
	public final String toString() {
		return "RankBody [req_byt_isAsc=" + ascending
				+ ", req_i_dataBeginId=" + dataBeginId 
				+ ", req_i_dataNum=" + dataNum
				+ ", req_sh_field=" + field
				+ ", req_sh_rankField=" + rankField
				+ ", req_sh_subMarketType="+ subMarketType+ "]";
	}

}
