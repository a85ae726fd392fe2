package com.quanorio.android.pad.model.request;

import com.quanorio.android.pad.net.Utility2;

/**
 * @description 请求包抽象类
 */
public abstract class JsonRequest extends Request {

	/** 用JSON表示的请求 */
	public String jsonString;
	
	/** 是否将JSON串写入缓冲区时进行UNICODE编码 */
	public boolean unicode;
	
	/** 构建发送的json请求包,由子类实现本方法 */
	public abstract void buildJson();
	
	@Override
	public final boolean writeBody(byte[] buff, int offset) {
		// buildJson must run first so jsonString and length are set.
		if (null == jsonString || null == buff || (buff.length - offset) < length) {
			return false;
		}
		
		// 将请求的Json串写入缓冲区
		if (unicode) {
			Utility2.writeUnicode(buff, offset, jsonString);
		} else {
			Utility2.writeString(buff, offset, jsonString);
		}
		// The last body byte is the terminator, so length must include it.
		buff[length + offset - 1] = 0;
		return true;
	}
	
	@Override
	public String toString() {
		return "JsonCommonReq [jsonString=" + jsonString + ", bUnicode="
				+ unicode + "]";
	}

}
