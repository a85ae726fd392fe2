/*
 * Builds the sign-in query from account, password and device, and copies the returned id and
 * profile fields back in. buildRequestUrl also writes platform, version, passwordMd5 and product
 * as side effects, so those fields hold the sent values only after the URL has been built.
 */
package com.quanorio.icaifu.phone.common.request;

import android.os.Build;
import android.text.TextUtils;

import com.quanorio.icaifu.phone.common.update.Md5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 请求参数实体:登录
 */
public final class LoginBody extends CommonBody
{
	public String userAccount;
	public String userName;
	public String password;
	public String passwordMd5;
	public String product;
	public String device;
	public String platform;
	public String version;
	/**
	 * 用户ID
	 */
	public String userId;
	
	public String likes;
	public String dislikes;
	public String index;
	
	@Override
	protected void initUrlDirectory() {
		requestUrlDirectory = "account/signin";
	}

	@Override
	public String buildRequestUrl() {
		platform = "android";
		version = "4.0.2";
		
		String url = requestUrl;
		// Stays empty if the account is empty or encoding fails, and then the usr pair is left out
		// entirely.
		String tempAccount = "";
		if (!TextUtils.isEmpty(userAccount)) {
			try {
				tempAccount = URLEncoder.encode(userAccount, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		if(!TextUtils.isEmpty(tempAccount)){
			// Each optional pair ends with "&" so the fixed device pair can follow directly.
			url += "usr=" + tempAccount + "&";
		}
		
		if (!TextUtils.isEmpty(password)) {
			// Only the Md5Util.md5 result is sent, never the plain password. An empty password
			// drops the pwd pair.
			passwordMd5 = Md5Util.md5(password);
			url += "pwd=" + passwordMd5 + "&";
		}
		product = "1008025";
		// device is appended without encoding. For example, account "a b" with a password gives
		// "?usr=a+b&pwd=<hash>&device=...", followed by product, platform, version and the
		// device-info pairs.
		return url + "device=" + device + "&product=" + product + "&platform=" + platform + "&version=" + version + buildDeviceInfo();
	}
	
	/**
	 * Each pair starts with "&" so the result can be appended as is. Any exception, including a
	 * null Build field passed to encode, yields an empty string, so the device info is simply
	 * omitted.
	 */
	private static String buildDeviceInfo(){
		String info = "";
		try {
			info = "&_model=" + URLEncoder.encode(Build.MODEL, "utf-8")
						+ "&_systemName=" + URLEncoder.encode("android", "utf-8")
						+ "&_systemVersion=" + URLEncoder.encode(Build.VERSION.RELEASE, "utf-8")
						+ "&_brand=" + URLEncoder.encode(Build.BRAND, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return info;
	}

	@Override
	public void parseResponse(JSONObject jsonObj) {
		userId = jsonObj.optString("id");
		
		JSONObject user = jsonObj.optJSONObject("userinfo");
		if(user != null){
			userName = user.optString("nickname");
			// The counters are kept as strings here, while AccountInfoBody parses the same keys as
			// ints.
			likes = user.optString("like");
			dislikes = user.optString("dislike");
			index = user.optString("index");
		}
	}

	@Override
	public String toString()
	{
		return "LoginBody [usr=" + userAccount + ", name=" + userName + ", product=" + product
				+ ", device=" + device + ", id=" + userId + "]";
	}

}
