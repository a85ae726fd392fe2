/*
 * Builds the sign-out query from account, device and a fixed product value. The response carries
 * nothing beyond the shared status, so parseResponse reads nothing.
 */
package com.quanorio.icaifu.phone.common.request;

import org.json.JSONObject;

/**
 * 请求参数实体
 */
public final class LogoutBody extends CommonBody
{
	public String userAccount;
	public String device;
	public String product;
	
	@Override
	protected void initUrlDirectory() {
		requestUrlDirectory = "account/signout";
	}

	@Override
	public String buildRequestUrl() {
		product = "1008025";
		// Account and device are appended without URL encoding, and product is rewritten on every
		// call.
		return requestUrl + "usr=" + userAccount + "&device=" + device + "&product=" + product;
	}

	@Override
	public void parseResponse(JSONObject jsonObj) {
		
	}

	@Override
	public String toString()
	{
		return "LogoutBody [req_name=" + userAccount + ", req_device=" + device + 
				", resp_status=" + status + ", resp_description=" + description + "]";
	}
	
	
	
}
