/*
 * Fixed 32-byte binary request for the K-line data of one stock. It holds the stock code, cycle,
 * end date, count, three moving-average parameters and the adjustment flag. The order on the wire
 * differs from the order of the fields: cycle comes right after the stock code, and fuquan comes
 * last.
 */
package com.quanorio.android.pad.model.request;

import com.quanorio.android.pad.model.po.StockCode;
import com.quanorio.android.pad.net.Utility2;

/**
 * @description K线图请求包
 */
public final class KlineReq extends Request {
	
	/** 股票 */
	public StockCode stockCode = null;
	
	/** 除权，复权标记 */
	public short fuquan;
	
	/** 周期 */
	public short cycle;
	
	/** 截至时间 */
	public int date;
	
	/** 请求数量 */
	public int count;
	
	/** 参数1 */
	public int maParam1;
	
	/** 参数2 */
	public int maParam2;
	
	/** 参数3 */
	public int maParam3;
	
	/** 构造一个K线图请求 */
	public KlineReq() {
		super();
		priority = 10;
		// Written bytes add up to 8+2+4*5+2 = 32.
		length = 32;
	}

	@Override
	public final boolean writeBody(byte[] buff, int offset) {
		// Only a null buffer is rejected. writeBody needs 32 bytes free from offset and a non-null
		// stockCode.
		if (null == buff) {
			return false;
		}
		stockCode.writeTo(buff, offset);
		offset += 8;
		// cycle is a 2-byte short, so offset advances by 2 here, not 4.
		Utility2.writeShort(buff, offset, cycle);
		offset += 2;
		Utility2.writeInt(buff, offset, date);
		offset += 4;
		Utility2.writeInt(buff, offset, count);
		offset += 4;
		Utility2.writeInt(buff, offset, maParam1);
		offset += 4;
		Utility2.writeInt(buff, offset, maParam2);
		offset += 4;
		Utility2.writeInt(buff, offset, maParam3);
		offset += 4;
		// fuquan fills the last 2 bytes, at body offset 30 (8+2+4*5).
		Utility2.writeShort(buff, offset, fuquan);
		
		return true;
	}

	@Override
	public final String toString() {
		return "KlineBody [fuquan=" + fuquan + ", reqCycle="
				+ cycle + ", reqDate=" + date
				+ ", reqMaParam1=" + maParam1
				+ ", reqMaParam2=" + maParam2
				+ ", reqMaParam3=" + maParam3
				+ ", reqNum=" + count
				+ ", reqStockCode=" + stockCode + "]";
	}
}
