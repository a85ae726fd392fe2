/*
 * Builds a JSON request for the detail of one news item, by column ID, channel and news ID.
 * filterFlag (default 1) is sent as FilterHTML.
 */
package com.quanorio.android.pad.model.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 新闻详情请求
 */
public final class NewsDetailReq extends JsonRequest {
	
	/** 需要读取新闻的列表 */
	public String columnId = "";
	
	/** 渠道号 */
	public byte corp = 2;
	
	/** 新闻ID */
	public String newsId;
	
	/** 过滤HTML标记 */
	public byte filterFlag = 1;
	
	@Override
	public final void buildJson() {
		JSONObject jo = new JSONObject();
		
		try {
			jo.put("ColId", columnId);
			jo.put("Corp", corp);
			// A null newsId drops the NewsId key, since an org.json put with null removes it.
			jo.put("NewsId", newsId);
			jo.put("FilterHTML", filterFlag);
			
			jsonString = jo.toString();
			length = jsonString.getBytes().length + 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
