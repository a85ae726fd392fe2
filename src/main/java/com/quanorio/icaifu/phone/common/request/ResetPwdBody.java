/*
 * Builds the password-reset query for one account. The response carries only the shared status, so
 * parseResponse reads nothing.
 */
package com.quanorio.icaifu.phone.common.request;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 请求参数实体
 */
public final class ResetPwdBody extends CommonBody
{
	public String userAccount;
	
	@Override
	protected void initUrlDirectory() {
		requestUrlDirectory = "account/reset";
	}

	@Override
	public void parseResponse(JSONObject jsonObj) {
	}


	@Override
	public String buildRequestUrl() {
		// An empty account or failed encoding sends an empty usr value rather than dropping the
		// pair.
		String tempAccount = "";
		if (!TextUtils.isEmpty(userAccount)) {
			try {
				tempAccount = URLEncoder.encode(userAccount, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return requestUrl + "usr=" + tempAccount;
	}


	@Override
	public String toString()
	{
		return "PwdResetBody [user=" + userAccount + "]";
	}

	
}
