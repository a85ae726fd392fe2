/*
 * Builds the account-modify query, which always carries the account and optionally a new nickname
 * and a password change. It then reads back the id and nickname from the response.
 */
package com.quanorio.icaifu.phone.common.request;

import android.text.TextUtils;

import com.quanorio.icaifu.phone.common.update.Md5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 请求参数实体
 */
public final class ModifyAccountBody extends CommonBody
{
	/**
	 * 请求参数
	 */
	public String userAccount;
	public String oldPassword;
	public String newPassword;
	public String oldPasswordMd5;
	public String newPasswordMd5;
	public String userName;
	
	@Override
	protected void initUrlDirectory() {
		requestUrlDirectory = "account/modify";
	}

	@Override
	public String buildRequestUrl() {
		String url = requestUrl +"usr=" + userAccount ;
		// The name pair is added only for a non-empty name, and the name is UTF-8 encoded.
		if (!TextUtils.isEmpty(userName)) {
			String tempName = null;
			try {
				tempName = URLEncoder.encode(userName,"utf-8");
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url +=	"&name=" + tempName;
		}
		
		// Both passwords are needed: with only one of them set, neither pwd nor newpwd is sent.
		// For example, old "a" with new "" adds no password pairs.
		if (!TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(oldPassword)) {			
			oldPasswordMd5 = Md5Util.md5(oldPassword);
			newPasswordMd5 = Md5Util.md5(newPassword);
			url += "&pwd=" + oldPasswordMd5  + "&newpwd=" + newPasswordMd5 ;
		}
		return url;
	}

	@Override
	public void parseResponse(JSONObject jsonObj) {
		// The returned id overwrites userAccount rather than filling a separate id field.
		userAccount = jsonObj.optString("id");
		
		JSONObject user = jsonObj.optJSONObject("userinfo");
		if(user != null){
			userName =  user.optString("nickname");
		}
	}

}
