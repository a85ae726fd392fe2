/*
 * Builds a JSON request for one page of a news column's list: column ID, channel, page size, page
 * number and digest length. The defaults ask for page 1, with 10 items and 90-character digests.
 * The class is not final, so buildJson can be overridden.
 */
package com.quanorio.android.pad.model.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 新闻栏目下的新闻列表请求
 */
public class NewsColumnReq extends JsonRequest {
	
	/** 需要读取新闻的列表 */
	public String columnId = "";
	
	/** 渠道号 */
	public byte corp = 2;
	
	/** 一页的新闻数量 */
	public int pageSize = 10;
	
	/** 页数 */
	public int pageNo = 1;
	
	/** 摘要长度 */
	public int digestNum = 90;
	
	@Override
	public void buildJson() {
		JSONObject jo = new JSONObject();
		
		try {
			jo.put("ColId", columnId);
			jo.put("Corp", corp);
			jo.put("PageSize", pageSize);
			jo.put("PageNo", pageNo);
			jo.put("DigestNum", digestNum);
			
			jsonString = jo.toString();
			// Default-charset byte count plus one for JsonRequest's terminator.
			length = jsonString.getBytes().length + 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
