/*
 * Fixed-size binary request that asks for the text of one bulletin by its ID; writeBody checks the
 * buffer and then puts the 4-byte id at the start of the body.
 */
package com.quanorio.android.pad.model.request;

import com.quanorio.android.pad.net.Utility2;

/**
 * @description 公告文本请求包
 */
public final class BulletinTextReq extends Request{
	
	/** 公告ID */
	public int id;
	
	/** 构造一个公告文本请求 */
	public BulletinTextReq() {
		super();
		priority = 10;
		// Declares 8 body bytes. writeBody fills the first 4 with id, and the other 4 keep
		// whatever the buffer already holds.
		length = 8;
	}

	@Override
	public final boolean writeBody(byte[] buff, int offset) {
		if (null == buff || (buff.length - offset) < length) {
			return false;
		}
		Utility2.writeInt(buff, offset, id);
		
		return true;
	}

	@Override
	public final String toString() {
		return "BulletinTextReq [i_reqId=" + id + "]";
	}
}
