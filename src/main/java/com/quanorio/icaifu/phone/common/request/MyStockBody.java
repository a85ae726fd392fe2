/*
 * Exchanges the watchlist with the server. getPostBody serialises stockList as a JSON array of
 * objects with name, code and market name, and parseResponse fills indexList from the returned
 * "index" array. Market values are converted in each direction through Stock.marketName and
 * Stock.marketCodeOf. Parsing here never fills stockList; it is only read for the post body.
 */
package com.quanorio.icaifu.phone.common.request;

import com.quanorio.android.pad.model.po.SimpleStockData;
import com.quanorio.android.pad.model.po.Stock;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数实体,我的自选股
 */
public final class MyStockBody extends CommonBody
{
	public String userAccount;
	/**
	 * 我的自选股
	 */
	public ArrayList<SimpleStockData> stockList = new ArrayList<SimpleStockData>();
	/**
	 * 大盘指数
	 */
	public ArrayList<SimpleStockData> indexList = new ArrayList<SimpleStockData>();
	
	@Override
	protected void initUrlDirectory() {
		requestUrlDirectory = "mystock";
	}

	@Override
	public String buildRequestUrl() {
		// The account is appended unencoded, and the watchlist itself travels in the post body.
		return requestUrl + "usr=" + userAccount;
	}

	@Override
	public void parseResponse(JSONObject jsonObj) {
		if(jsonObj != null){
			JSONArray indexArray = jsonObj.optJSONArray("index");
		    if (indexArray != null) {
		    	// The list is cleared only when an "index" array is present, so a response without
		    	// one keeps the previous list.
		    	indexList.clear();
		        for (int i = 0; i < indexArray.length(); i++) {
		            JSONObject index = indexArray.optJSONObject(i);
		            String stockName = index.optString("name");
		            String stockCode = index.optString("code");
		            // Turns the market name from the response into the byte code that
		            // SimpleStockData stores.
		            byte marketId = Stock.marketCodeOf(index.optString("market"));
		            SimpleStockData data = new SimpleStockData(stockName,stockCode,marketId);
		            indexList.add(data);
		        }				
			}
		}
	}

	@Override
	public String toString()
	{
		return "MyStockBody [usr=" + userAccount + ", list=" + stockList + 
				", index=" + indexList + "]";
	}
	
	@Override
	public String getPostBody() {
		JSONArray jArray = new JSONArray();
		// An empty list returns "[]" directly, the same text an empty JSONArray would produce.
		if (!stockList.isEmpty()) {
			for (SimpleStockData data : stockList) {
				JSONObject jobj = new JSONObject();
				try {
					jobj.putOpt("name", data.name);
					jobj.putOpt("code", data.code);
					jobj.putOpt("market", Stock.marketName(data.market));
					jArray.put(jobj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return jArray.toString();
		}
		return "[]";
	}
	

}
