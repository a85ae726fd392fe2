/*
 * Binary request for the news list of one column, made of two 4-byte ints, 8 bytes in all.
 */
package com.quanorio.android.pad.model.request;

import com.quanorio.android.pad.net.Utility2;

/**
 * @description 资讯列表请求包
 */
public final class NewsListReq extends Request{
	
	/** 返回资讯个数 */
	public int newsCount;
	
	/** 资讯栏目ID */
	public int columnId;
	
	public NewsListReq(){
		super();
		priority = 10;
		length = 8;
	}
	
	@Override
	public final boolean writeBody(byte[] buff, int offset) {
		// Rejects a null buffer or fewer than 8 bytes left after offset.
		if (null == buff || (buff.length - offset) < length ) {
			return false;
		}
		
		// columnId is written first and newsCount second, the reverse of the order they are
		// declared in.
		Utility2.writeInt(buff, offset, columnId);
		offset += 4;
		Utility2.writeInt(buff, offset, newsCount);

		return true;
	}

	@Override
	public final String toString() {
		return "NewsListBody [i_reqColumnId=" + columnId + ", i_reqNewsNum="
				+ newsCount + "]";
	}

}
