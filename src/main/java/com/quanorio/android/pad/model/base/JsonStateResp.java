/*
 * Parses a JSON state reply, reading state and expire from their keys.
 */
package com.quanorio.android.pad.model.base;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonStateResp extends JsonCommonResp {

	/** 查询题材状态的响应.
	 * 题材的状态信息. */
	public int state;
	/** 某一时刻状态的失效日期.
	 * 默认情况下，该字段与更新时间对应，如果题材状态在往后到时间有策略型或日历型计划状态更新,
	 * 则这个时间是最近一个待更新时间（服务器运维可调整）
	 * 格式：yyyymmdd */
	public String expire;
	
	@Override
	public final boolean parseJson(byte[] rawDataArray, int offset, int length) throws JSONException {

		if (super.parseJson(rawDataArray, offset, length)) {
			JSONObject json = new JSONObject(jsonString);
			
			// These keys are lowercase, unlike the capitalized keys of the other replies.
			state = json.getInt("state");
			expire = json.getString("expire");
		}

		// Returns true whether or not parsing ran.
		return true;
	}

}
