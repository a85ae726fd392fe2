/*
 * Builds a JSON body holding the class number, sort direction and record count.
 * JsonRequest.writeBody later copies that string into the packet. The defaults ask for class 14,
 * in reverse order, with every record.
 */
package com.quanorio.android.pad.model.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 行情请求包
 */
public final class ClassListReq extends JsonRequest {
	
	/** 类别号 */
	public int classId = 14;
	
	/** 正序/反序（1：正序，0：反序）*/
	public int ascending = 0;
	
	/** 指定请求的记录条数（大于0，请求指定条数；否则请求所有记录 */
	public int num = -1;
	
	/** 创建一个行情请求 */
	public ClassListReq() {
		super();
		priority = 10;
	}
	
	@Override
	public final void buildJson() {
		JSONObject jo = new JSONObject();
		
		try {
			jo.put("CLASS", classId);
			jo.put("ASC", ascending);
			jo.put("Num", num);
			
			jsonString = jo.toString();
			// The JSON's byte count in the platform default charset, plus one for the zero
			// terminator that JsonRequest.writeBody puts on the last body byte.
			length = jsonString.getBytes().length + 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
