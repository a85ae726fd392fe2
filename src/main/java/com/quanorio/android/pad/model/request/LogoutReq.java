package com.quanorio.android.pad.model.request;

import org.json.JSONObject;

/**
 * @description 注销请求包; the body is an empty JSON object and the reply is empty.
 */
public final class LogoutReq extends JsonRequest {

	/**
	 * The body is always {}, which is two bytes, so length is always 3.
	 */
	@Override
	public final void buildJson() {
		jsonString = new JSONObject().toString();
		// One extra byte holds the zero terminator that writeBody puts after the string.
		length = jsonString.getBytes().length + 1;
	}
}
