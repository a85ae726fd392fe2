/*
 * Builds the sign-up query from account, nickname, password and device, and reads back the new
 * user's id and profile fields as strings. As in LoginBody, buildRequestUrl sets platform,
 * version, passwordMd5 and product as side effects.
 */
package com.quanorio.icaifu.phone.common.request;

import android.text.TextUtils;

import com.quanorio.icaifu.phone.common.update.Md5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 请求参数实体:注册
 */
public final class RegisterBody extends CommonBody
{
	/**
	 * http请求参数
	 */
	public String userAccount;
	public String userName;
	public String password;
	public String passwordMd5;
	public String product;
	public String device;
	public String platform;
	public String version;
	
	/**
	 * 返回字段
	 */
	public String userId;
	public String likes;
	public String dislikes;
	public String index;
	
	@Override
	protected void initUrlDirectory() {
		requestUrlDirectory = "account/signup";
	}

	@Override
	public String buildRequestUrl() {
		platform = "android";
		version = "4.0.2";
		
		// Unlike LoginBody, every pair is always present. An empty or unencodable account or name
		// becomes an empty value.
		String tempAccount = "";
		if (!TextUtils.isEmpty(userAccount)) {
			try {
				tempAccount = URLEncoder.encode(userAccount, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		if (!TextUtils.isEmpty(password)) {
			// An empty password leaves passwordMd5 as it was. On a fresh instance that is null,
			// which is sent as an empty pwd value.
			passwordMd5 = Md5Util.md5(password);
		}
		
		String tempName = "";
		if (!TextUtils.isEmpty(userName)) {
			try {
				tempName = URLEncoder.encode(userName, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		product = "1008025";
		// For example, account "u" with no name and no password gives
		// "?usr=u&name=&pwd=&device=...&product=...&platform=android&version=...". Unlike sign-in,
		// no device-info pairs are added.
		return requestUrl + "usr=" + tempAccount + "&name=" + tempName + "&pwd="
			+ (passwordMd5 == null ? "" : passwordMd5) + "&device=" + device + "&product=" + product + "&platform="
			+ platform + "&version=" + version;
	}

	
	@Override
	public void parseResponse(JSONObject jsonObj) {
		userId = jsonObj.optString("id");
		JSONObject user = jsonObj.optJSONObject("userinfo");
		if(user != null){
			// The server's nickname replaces the one that was sent.
			userName = user.optString("nickname");
			likes = user.optString("like");
			dislikes = user.optString("dislike");
			index = user.optString("index");
		}
	}

	@Override
	public String toString()
	{
		return "RegisterBody [usr=" + userAccount + ", name=" + userName + ", product=" + product
				+ ", device=" + device + ", platform=" + platform + ", id=" + userId + ", like=" + likes + ", dislike=" + dislikes + ", index="
				+ index + "]";
	}

	
}
