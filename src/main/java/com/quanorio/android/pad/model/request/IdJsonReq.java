/*
 * Builds a JSON body that holds a single ID field, taken from articleId.
 */
package com.quanorio.android.pad.model.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 简单的ID名称请求
 */
public final class IdJsonReq extends JsonRequest {
	
	/** ID */
	public String articleId;
	
	@Override
	public final void buildJson() {
		JSONObject jo = new JSONObject();
		
		try {
			// In org.json, putting a null value removes the key, so a null articleId yields an
			// empty object.
			jo.put("ID", articleId);
			
			jsonString = jo.toString();
			length = jsonString.getBytes().length + 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
