/*
 * Same article/full request as ArticleFullBody but with render=html_in_json. Its reply is read
 * from the top level of the response instead of an "article" object. Images are kept as plain
 * strings rather than ContentImage objects, and a weibo text, a weibo id and a block flag are read
 * as well.
 */
package com.quanorio.icaifu.phone.common.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ArticleHtmlBody extends BaseRequest {

	public String render = "html_in_json";
	public String title;
	public String content;
	public ArrayList images = new ArrayList();
	public String url;
	public String weibo;
	public String weiboId;
	public boolean canBlock;

	@Override
	protected final void initUrlDirectory() {
		this.requestUrlDirectory = "article/full";
	}

	@Override
	public final void parseResponse(JSONObject objResponse) {
		if (objResponse != null) {
			this.articleId = objResponse.optString("id");
			this.title = objResponse.optString("title");
			this.content = objResponse.optString("content");
			this.url = objResponse.optString("url");
			this.weibo = objResponse.optString("weibo");
			this.weiboId = objResponse.optString("weiboid");
			// True only when can_block is exactly 1; a missing key defaults to 0 and gives false.
			this.canBlock = objResponse.optInt("can_block", 0) == 1 ? true
					: false;
			JSONArray arrayImage = objResponse.optJSONArray("image");
			// Replaced only when the array is non-empty; each element is stored through optString,
			// so a non-string element is kept as its text form.
			if (arrayImage != null && arrayImage.length() > 0) {
				this.images.clear();
				for (int i = 0; i < arrayImage.length(); i++) {
					this.images.add(arrayImage.optString(i));
				}
			}

		}
	}

	@Override
	public final String buildRequestUrl() {
		String source = null;
		try {
			source = URLEncoder.encode(this.source, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Same parameter layout as ArticleFullBody, with the html_in_json render value.
		return this.requestUrl + "usr=" + this.userId + "&article="
				+ this.articleId + "&source=" + source + "&render=" + this.render;
	}

}
