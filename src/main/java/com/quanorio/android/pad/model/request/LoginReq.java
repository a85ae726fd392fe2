/*
 * Fixed-layout binary login body. Name, password and phone each sit in a fixed-width slot followed
 * by a zero byte. Then come the version, the device ID length, and the device ID with a
 * terminator. Priority 1 sorts it ahead of requests with the default priority.
 */
package com.quanorio.android.pad.model.request;

import com.quanorio.android.pad.net.Utility2;

/**
 * @description 登录请求包
 */
public final class LoginReq extends Request {
	
	/** 用户名 */
	public String userName = "";
	
	/** 密码 */
	public String password = "";
	
	/** 电话 */
	public String phone = "";
	
	/** 版本号 */
	public int version = 0x10000;
	
	/** 设备ID */
	public String deviceId;
	
	/** 构造一个登录请求 */
	public LoginReq() {
		super();
		priority = 1;
		// The fixed slots take 20+1+16+1+11+1+4+4 = 58 bytes, which leaves 44 for the device ID
		// and its terminator.
		length =  102;
	}

	@Override
	public final boolean writeBody(byte[] buff, int offset) {
		if (null == buff) {
			return false;
		}

		// 各字段按固定宽度写入，后跟结束符
		Utility2.writeString(buff, offset, userName);
		// offset moves by the full slot width whatever the string's length, so each following
		// field starts at a fixed position.
		offset += 20;
		buff[offset++] = 0;
		Utility2.writeString(buff, offset, password);
		offset += 16;
		buff[offset++] = 0;
		Utility2.writeString(buff, offset, phone);
		offset += 11;
		buff[offset++] = 0;
		Utility2.writeInt(buff, offset, version);
		offset += 4;
		
		// deviceId must be non-null. Its length is written as a 4-byte int just ahead of the
		// string.
		int len = deviceId.length();
		Utility2.writeInt(buff, offset, len);
		offset += 4;
		Utility2.writeString(buff, offset, deviceId);
		// The terminator goes right after the device ID, at offset + len.
		buff[offset + len] = 0;
		
		return true;
	}
	
	@Override
	public final String toString() {
		return "LoginBody [reqName=" + userName + ", reqPassword="
				+ password + ", reqPhone=" + phone
				+ ", reqVersion=" + version
				+ ", szDeviceId=" + deviceId + "]";
	}
}
