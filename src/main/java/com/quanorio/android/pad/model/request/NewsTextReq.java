/*
 * Binary request for the text of one news item, with priority 100. The body is the newsId string
 * followed by a zero byte, inside a 33-byte body.
 */
package com.quanorio.android.pad.model.request;

import com.quanorio.android.pad.net.Utility2;

/**
 * @description 資訊请求包
 */
public final class NewsTextReq extends Request{
	
	public String newsId;
	
	public NewsTextReq() {
		super();
		priority = 100;
		length = 33;
	}

	@Override
	public final boolean writeBody(byte[] buff, int offset) {
		if (null == buff || (buff.length - offset) < length) {
			return false;
		}
		
		Utility2.writeString(buff, offset, newsId);
		// The terminator lands right after the string. newsId must be non-null.
		buff[offset + newsId.length()] = 0;
		
		return true;
	}

	@Override
	public final String toString() {
		return "NewsTextBody [reqNewsId=" + newsId + "]";
	}

}
