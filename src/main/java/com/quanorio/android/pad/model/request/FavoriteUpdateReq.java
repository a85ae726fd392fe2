/*
 * Builds the JSON that syncs the watch list: the channel number, the MID, and one entry per stock
 * with its code, market and add/delete flag. The MID is read from the static sharedMid, which must
 * be set before buildJson runs.
 */
package com.quanorio.android.pad.model.request;

import java.util.ArrayList;

import com.quanorio.android.pad.model.po.StockCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 自选股同步请求包
 */
public final class FavoriteUpdateReq extends JsonRequest {
	
	/** 渠道号 */
	public int corp = 2;
	
	/** MID */
	public static String sharedMid;
	/**
	 * buildJson overwrites this with sharedMid, so a value set here directly is not sent.
	 */
	public String mid;
	
	/** 自选股列表 */
	public ArrayList stocks = new ArrayList();
	
	/** 添加自选股 */
	public final void addStock(StockCode code) {
		stocks.add(code);
	}
	
	@Override
	public final void buildJson() {
		JSONObject jo = new JSONObject();
		
		try {
			// The static value is copied on every build, so each request built after sharedMid
			// changes carries the new MID.
			this.mid = sharedMid;
			jo.put("Corp", corp);
			jo.put("MID", mid);
			
			if (stocks != null) {
				JSONArray stockArr = new JSONArray();
				int len = stocks.size();
	
				for (int i = 0; i < len; i++) {
					StockCode stock = (StockCode) stocks.get(i);
	
					// Null entries are skipped and add nothing to the Stocks array.
					if (stock == null) {
						continue;
					}
	
					JSONObject sj = new JSONObject();
					
					sj.put("Code", stock.code);
					sj.put("Market", stock.market);
					sj.put("AddDeleteFlag", stock.addDeleteFlag);
	
					stockArr.put(sj);
				}
				// An empty list still sends Stocks as an empty array. The key is left out only
				// when stocks is null.
				jo.put("Stocks", stockArr);
			}
			
			jsonString = jo.toString();
			length = jsonString.getBytes().length + 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
