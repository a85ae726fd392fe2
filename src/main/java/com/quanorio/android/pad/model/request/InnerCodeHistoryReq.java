/*
 * Builds a JSON history request for one security from its market, inner code, start date and a
 * signed count. stockKey must be set before buildJson runs.
 */
package com.quanorio.android.pad.model.request;

import com.quanorio.android.pad.model.po.JsonStockCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 电子盘历程请求包
 */
public final class InnerCodeHistoryReq extends JsonRequest {
	
	/** 证券信息 */
	public JsonStockCode stockKey;
	
	/** 开始日期 */
	public String startDate = "";
	
	/** 返回条目数，负数表示从startDate往前取，正数表示往后取 */
	public int num = -22;
	
	@Override
	public final void buildJson() {
		JSONObject jo = new JSONObject();
		
		try {
			jo.put("Market", stockKey.market);
			jo.put("InnerCode", stockKey.getInnerCode());
			jo.put("StartDate", startDate);
			jo.put("Num", num);
			
			jsonString = jo.toString();
			// Default-charset byte count plus one for the terminator.
			length = jsonString.getBytes().length + 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
