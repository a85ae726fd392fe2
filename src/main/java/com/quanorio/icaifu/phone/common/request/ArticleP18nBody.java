/*
 * Request for article/p18n. It sends usr, article, an encoded source, an optional name and type
 * pair, and status=voteStatus; the reply is not parsed.
 */
package com.quanorio.icaifu.phone.common.request;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public final class ArticleP18nBody extends BaseRequest {
	public String name;
	public String type;
	public int voteStatus;

	@Override
	protected final void initUrlDirectory() {
		this.requestUrlDirectory = "article/p18n";
	}

	@Override
	public final void parseResponse(JSONObject objResponse) {
	}

	@Override
	public final String buildRequestUrl() {
		String source = null;
		try {
			source = URLEncoder.encode(this.source, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        
		String url = this.requestUrl + "usr=" + this.userId + "&article="
				+ this.articleId + "&source=" + source;
		// Name and type are sent only as a pair: if either is null or empty, both are left out.
		// The one-argument encode uses the platform default charset rather than UTF-8.
		if(!TextUtils.isEmpty(this.name) && !TextUtils.isEmpty(this.type)) {
			 url = url + "&name=" + URLEncoder.encode(this.name) + "&type=" + URLEncoder.encode(this.type);
		}
		 // Always appended, so an unset voteStatus sends "&status=0".
		 url = url + "&status=" + this.voteStatus;
		return url;
		
	}

}
