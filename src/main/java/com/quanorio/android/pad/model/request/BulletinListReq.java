package com.quanorio.android.pad.model.request;

import com.quanorio.android.pad.net.Utility2;

/**
 * @description 公告列表请求包
 */
public final class BulletinListReq extends Request{
	
	/** 产品ID */
	public int productId;
	
	/** 公告请求数量 */
	public int count;
	
	/** 构造一个公告列表请求 */
	public BulletinListReq() {
		super();
		// Body is two 4-byte ints, 8 bytes in all.
		priority = 10;
		length = 8;
	}

	@Override
	public final boolean writeBody(byte[] buff, int offset) {
		// Refuses to write when fewer than length bytes remain after offset.
		if (null == buff || (buff.length - offset) < length) {
			return false;
		}

		Utility2.writeInt(buff, offset, productId);
		offset += 4;
		// Count follows product ID; the server reads them in this order.
		Utility2.writeInt(buff, offset, count);

		return true;
	}
	
	@Override
	public final String toString() {
		return "BulletinListReq [i_reqProId=" + productId
				+ ", i_reqNum=" + count + "]";
	}
}
