/*
 * Builds a JSON request that chooses the market index, from two byte flags: Type (default 1) and
 * NewHSI (default 0).
 */
package com.quanorio.android.pad.model.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 市场指数选择配置包
 */
public final class HsiTypeReq extends JsonRequest {
	
	/** 指数类型（固定设为1） */
	public byte indexType = 1;
	
	/** 沪指深指标志0 */
	public byte newHsi = 0;
	
	@Override
	public final void buildJson() {
		JSONObject jo = new JSONObject();
		
		try {
			jo.put("Type", indexType);
			jo.put("NewHSI", newHsi);
			
			jsonString = jo.toString();
			// The JSON's byte count plus one for the terminator that JsonRequest.writeBody adds.
			length = jsonString.getBytes().length + 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
