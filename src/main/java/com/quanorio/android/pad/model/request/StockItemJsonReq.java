/*
 * Builds a JSON request for one item of a security: market, stock code, item ID and an optional
 * count. stockKey must be set before buildJson runs.
 */
package com.quanorio.android.pad.model.request;

import com.quanorio.android.pad.model.po.JsonStockCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 语音公告详情请求包
 */
public final class StockItemJsonReq extends JsonRequest {
	
	/** 证券信息 */
	public JsonStockCode stockKey;
	
	/** F10条目ID */
	public String itemId;
	
	/** 返回记录数量,-1表示全部 */
	public int num;
	
	@Override
	public final void buildJson() {
		JSONObject jo = new JSONObject();
		
		try {
			jo.put("Market", stockKey.market);
			jo.put("StockCode", stockKey.getCode());
			jo.put("ItemId", itemId);
			// Num is sent unless num is -1. Since num defaults to 0, a request where num is never
			// set sends Num 0.
			if(num != -1) {
				jo.put("Num", num);
			}
			
			jsonString = jo.toString();
			length = jsonString.getBytes().length + 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
