/*
 * Builds a JSON request for the trend of one stock, from its stock code and market, always asking
 * for 10 entries. stockCode must be set before buildJson runs.
 */
package com.quanorio.android.pad.model.request;

import com.quanorio.android.pad.model.po.StockCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 股市走势请求
 */
public final class StockTopReq extends JsonRequest {
	
	/** 股票 */
	public StockCode stockCode;
	
	@Override
	public final void buildJson() {
		JSONObject jo = new JSONObject();
		
		try {
			jo.put("StkCode", stockCode.code);
			jo.put("Market", stockCode.market);
			jo.put("Num", 10);
			
			jsonString = jo.toString();
			// Default-charset byte count plus one for the terminator.
			length = jsonString.getBytes().length + 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
