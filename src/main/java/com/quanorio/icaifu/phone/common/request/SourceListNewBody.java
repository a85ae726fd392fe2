/*
 * Fetches the source catalogue in grouped form. Each element of "list" becomes a
 * SourceListGroupData with a name and SourceListData items, each filled by its own fromJson.
 */
package com.quanorio.icaifu.phone.common.request;

import com.quanorio.icaifu.phone.common.model.SourceListData;
import com.quanorio.icaifu.phone.common.model.SourceListGroupData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求参数实体
 */
public final class SourceListNewBody extends CommonBody
{
	public String userAccount;
	
	public ArrayList<SourceListGroupData> groupList = new ArrayList<>();
	
	@Override
	protected void initUrlDirectory() {
		requestUrlDirectory = "source/list_new";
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
			
			// A missing or empty array leaves groupList as it was, since it is cleared only here.
			if(listArray != null && listArray.length() > 0){
				groupList.clear();
				
				for (int r = 0; r < listArray.length(); r++)
				{
					SourceListGroupData data = new SourceListGroupData();
					JSONObject json = listArray.optJSONObject(r);
					// A non-object element still adds an empty group, so the positions line up
					// with the array.
					if(json != null){
						data.name = json.optString("name");
						JSONArray array = json.optJSONArray("list");
						if(array != null && array.length() > 0){
							data.items.clear();
							for (int k = 0; k < array.length(); k++)
							{
								SourceListData item = new SourceListData();
								item.fromJson(array.optJSONObject(k));
								data.items.add(item);
							}
						}
					}
					groupList.add(data);
				}
			}
			
		} catch (Exception e)
		{
			// Any exception ends parsing, and groups added before it remain in groupList.
			e.printStackTrace();
		}
	}

	@Override
	public String toString()
	{
		return "SourceListBody [usr=" + userAccount + ", list=" + groupList + "]";
	}

}
