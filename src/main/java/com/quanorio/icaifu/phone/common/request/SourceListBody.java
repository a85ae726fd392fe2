/*
 * Fetches the source catalogue for a user and parses two arrays. "list" becomes flat
 * SourceListData entries, and "sample" becomes named groups whose own "list" items become
 * IndexData. Each item's fields are read by its own fromJson.
 */
package com.quanorio.icaifu.phone.common.request;

import com.quanorio.icaifu.phone.common.model.IndexData;
import com.quanorio.icaifu.phone.common.model.SourceListData;
import com.quanorio.icaifu.phone.common.model.SourceSampleData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求参数实体
 */
public final class SourceListBody extends CommonBody
{
	public ArrayList<SourceListData> sourceList = new ArrayList<>();
	public ArrayList<SourceSampleData> sampleList = new ArrayList<>();
	
	public String userAccount;
	
	@Override
	protected void initUrlDirectory() {
		requestUrlDirectory = "source/list";
	}

	@Override
	public String buildRequestUrl() {
		return requestUrl + "usr=" + userAccount;
	}

	@Override
	public void parseResponse(JSONObject jsonObj) {
		try
		{
			// 解析 list
			JSONArray listArray = jsonObj.optJSONArray("list");
			
			// A missing or empty array keeps the previous contents, because the clear happens only
			// inside this check.
			if(listArray != null && listArray.length() > 0){
				sourceList.clear();
				for (int r = 0; r < listArray.length(); r++)
				{
					SourceListData data = new SourceListData();
					data.fromJson(listArray.optJSONObject(r));
					sourceList.add(data);
				}
			}
			//解析 sample
			JSONArray sampleArray = jsonObj.optJSONArray("sample");
			if(sampleArray != null && sampleArray.length() > 0){
				sampleList.clear();
				for (int r = 0; r < sampleArray.length(); r++)
				{
					SourceSampleData  data = new SourceSampleData();
					JSONObject source = sampleArray.optJSONObject(r);
					// A non-object element still adds an empty SourceSampleData, so sampleList
					// keeps one entry per array position.
					if(source != null){	
						data.name = source.optString("name");
						JSONArray jArray = source.optJSONArray("list");
						// Items are added only when the nested list exists and is non-empty;
						// otherwise the group keeps just its name.
						if(jArray != null && jArray.length() > 0){
							data.items.clear();
							for (int r1 = 0; r1 < jArray.length(); r1++){
								JSONObject json = jArray.optJSONObject(r1);
								IndexData item = new IndexData();
								item.fromJson(json);
								data.items.add(item);
							}
						}
					}
					sampleList.add(data);
				}
			}
		} catch (Exception e)
		{
			// Any exception ends parsing where it occurred, and entries added before it stay in
			// the lists.
			e.printStackTrace();
		}
	}

	@Override
	public String toString()
	{
		return "SourceListBody [usr=" + userAccount + ", list=" + sourceList + "]";
	}

}
