/*
 * Builds the JSON login request: channel, name, password MD5, an optional phone, version and
 * device info. Because unicode is true, JsonRequest writes the string at two bytes per character.
 */
package com.quanorio.android.pad.model.request;

import android.content.Context;

import com.quanorio.android.pad.net.NetUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 登录请求包
 */
public final class LoginJsonReq extends JsonRequest {
	
	/** 上下文 */
	public Context context;
	
	/** 渠道号 */
	public byte corp = 2;
	
	/** 用户名 */
	public String userName;
	
	/** 密码MD5 */
	public String passwordMd5;
	
	/** 电话 */
	public String phone;
	
	public LoginJsonReq() {
		// Makes JsonRequest.writeBody use Utility2.writeUnicode instead of writeString.
		unicode = true;
	}
	
	@Override
	public final void buildJson() {
		JSONObject jo = new JSONObject();
		
		try {
			jo.put("Corp", corp);
			jo.put("Name", userName);
			jo.put("PasswordMD5", passwordMd5);
			// The Phone key is sent only when phone is non-null.
			if(phone != null) {
				jo.put("Phone", phone);
			}
			jo.put("Version", 0x10000);
			// context must be set before buildJson runs.
			jo.put("DeviceId", NetUtil.deviceInfo(context));
			
			jsonString = jo.toString();
			// Two bytes per char plus one terminator byte, so a 50-char JSON string gives 101.
			length = jsonString.length() * 2 + 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
