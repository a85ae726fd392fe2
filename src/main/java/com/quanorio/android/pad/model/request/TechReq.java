/*
 * Fixed 26-byte binary request for a technical-analysis chart. It holds the stock code, cycle,
 * start date, record count (default 120) and indicator function ID, with the adjustment flag last.
 */
package com.quanorio.android.pad.model.request;

import com.quanorio.android.pad.model.po.StockCode;
import com.quanorio.android.pad.net.Utility2;

/**
 * @description 技术分析图请求包
 */
public final class TechReq extends Request{
	
	/** 股票 */
	public StockCode stockCode;
	
	/** 周期 */
	public int cycle;
	
	/** 除权，复权标志 */
	public short fuquan;
	
	/** 开始日期 */
	public int date;
	
	/** 记录个数 */
	public int num = 120;
	
	/** 分析指标功能编号 */
	public int funcId;
	
	public TechReq(){
		super();
		// 8 bytes of stock code, four 4-byte ints and a 2-byte fuquan give 26. Priority stays at
		// Request's default of 10.
		length = 12 + 14;
	}

	@Override
	public final boolean writeBody(byte[] buff, int offset) {
		// Only a null buffer is rejected. 26 bytes are needed from offset, and stockCode must be
		// set.
		if(null == buff){
			return false;
		}
		stockCode.writeTo(buff, offset);
		offset += 8;
		Utility2.writeInt(buff, offset, cycle);
		offset += 4;
		Utility2.writeInt(buff, offset, date);
		offset += 4;
		Utility2.writeInt(buff, offset, num);
		offset += 4;
		Utility2.writeInt(buff, offset, funcId);
		offset += 4;
		// fuquan takes the last 2 bytes, at body offset 24 (8+4*4).
		Utility2.writeShort(buff, offset, fuquan);
		
		return true;
	}

	@Override
	public final String toString() {
		return "TechBody [reqStockCode=" + stockCode 
				+ ", reqCycle=" + cycle
				+ ", reqDate=" + date 
				+ ", reqNum=" + num
				+ ", reqFuncId=" + funcId 
				+ ", reqFuQuan=" + fuquan + "]";
	}
}
