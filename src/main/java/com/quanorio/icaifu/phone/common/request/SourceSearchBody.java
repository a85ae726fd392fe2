/*
 * Sends a name search and fills searchResults with one IndexData per element of the returned
 * "list" array. It then logs the whole entity through Logger.error.
 */
package com.quanorio.icaifu.phone.common.request;

import com.quanorio.icaifu.phone.common.model.IndexData;
import com.quanorio.icaifu.phone.common.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求实体参数,搜索
 */
public final class SourceSearchBody extends CommonBody
{
	public ArrayList<IndexData> searchResults = new ArrayList<IndexData>();
	
	public String searchName;
	
	@Override
	protected void initUrlDirectory() {
		requestUrlDirectory = "source/search";
	}

	@Override
	public String buildRequestUrl() {
		String tempName = null;
		try {
		    // searchName must be non-null, since URLEncoder.encode rejects null.
		    tempName = URLEncoder.encode(searchName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();;
		}
		return requestUrl + "name=" + tempName;
	}

	@Override
	public void parseResponse(JSONObject jsonObj) {
		try {
			// getJSONArray throws when "list" is missing or not an array. The catch below absorbs
			// that, so searchResults keeps its prior contents and the log line is skipped.
			JSONArray array = jsonObj.getJSONArray("list");
			// An empty array also leaves the previous results in place.
			if(array != null && array.length() > 0){
			    searchResults.clear();
			    for (int j = 0; j < array.length(); j++){
				    JSONObject json = array.optJSONObject(j);
				    IndexData data = new IndexData();
				    data.fromJson(json);
				    searchResults.add(data);
			    }
			}
			Logger.error("SourceSearchBody>>" + toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString()
	{
		return "SourceSearchBody [name=" + searchName + ", list=" + searchResults
				+ "]";
	}

}
