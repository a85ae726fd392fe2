/*
 * Builds the account-info query for one user and copies the returned id, nickname and counters
 * into public fields. The query appends the raw account, without URL encoding, to the requestUrl
 * that the base constructor prepared.
 */
package com.quanorio.icaifu.phone.common.request;

import org.json.JSONObject;

/**
 * 请求参数实体:用户个人信息
 */
public final class AccountInfoBody extends CommonBody
{
	public String userAccount;
	public String userName;
	public String userId;
	public int likes;
	public int dislikes;
	public int index;
	
	@Override
	protected void initUrlDirectory() {
		requestUrlDirectory = "account/info";
	}

	@Override
	public String buildRequestUrl() {
		return requestUrl + "usr=" + userAccount;
	}

	@Override
	public void parseResponse(JSONObject jsonObj) {
		userId = jsonObj.optString("id");
		// The id is read first. A missing "userinfo" object then leaves the name and all three
		// counters as they were, and absent keys inside it fall back to optString/optInt defaults.
		JSONObject jobj = jsonObj.optJSONObject("userinfo");
		if(jobj != null){
			userName = jobj.optString("nickname");
			likes = jobj.optInt("like");
			dislikes = jobj.optInt("dislike");
			index = jobj.optInt("index");
		}
	}

}
