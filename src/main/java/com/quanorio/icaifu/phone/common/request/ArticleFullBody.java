/*
 * Request and result holder for the article/full endpoint with render=json. buildRequestUrl
 * appends userId, articleId, a UTF-8 URL-encoded source and render to requestUrl. parseResponse
 * copies the reply's "article" object into these fields, including the articleId and source
 * inherited from BaseRequest. It also turns that object's "image" array into ContentImage entries.
 */
package com.quanorio.icaifu.phone.common.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.quanorio.icaifu.phone.common.model.ContentImage;

public final class ArticleFullBody extends BaseRequest {

	/**
	 * Sent verbatim as the render parameter; ArticleHtmlBody uses the same directory with a
	 * different value.
	 */
	public String render = "json";
	public String title;
	public String date;
	public String pcategory;
	public String author;
	public String content;
	public String url;
	public int paged;
	public int clicknums;
	public int commentnums;
	public ArrayList contentImages = new ArrayList();
	public String type;
	public String sourceIcon;

	@Override
	protected final void initUrlDirectory() {
		this.requestUrlDirectory = "article/full";
	}

	@Override
	public final void parseResponse(JSONObject objResponse) {
		// A null reply or a missing "article" object leaves every field unchanged. For a missing
		// key, optString gives "" and optInt gives 0.
		if (objResponse != null) {
			JSONObject article = objResponse.optJSONObject("article");
			if (article != null) {
				this.articleId = article.optString("id");
				this.title = article.optString("title");
				this.date = article.optString("date");
				this.source = article.optString("source");
				this.pcategory = article.optString("pcategory");
				this.author = article.optString("author");
				this.content = article.optString("content");
				this.url = article.optString("url");
				this.paged = article.optInt("paged");
				this.clicknums = article.optInt("clicknums");
				this.commentnums = article.optInt("commentnums");
				this.type = article.optString("type");
				this.sourceIcon = article.optString("source_icon");
				JSONArray arrayImage = article.optJSONArray("image");
				// The image list is replaced only when the array has entries; a missing or empty
				// array keeps the images from an earlier parse.
				if (arrayImage != null && arrayImage.length() > 0) {
					this.contentImages.clear();
					for (int i = 0; i < arrayImage.length(); i++) {
						JSONObject imageData = arrayImage.optJSONObject(i);
						ContentImage image = new ContentImage();
						image.fromJson(imageData);
						this.contentImages.add(image);
					}
				}
			}
		}
	}

	@Override
	public final String buildRequestUrl() {
		// If encoding throws, source stays null and the URL then carries "source=null".
		String source = null;
		try {
			source = URLEncoder.encode(this.source, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Example: userId "u1", articleId "42" and source "a b" append
		// "usr=u1&article=42&source=a+b&render=json", because URLEncoder turns a space into "+".
		return this.requestUrl + "usr=" + this.userId + "&article="
				+ this.articleId + "&source=" + source + "&render=" + this.render;
	}

	public final String toString() {
		return "ArticleFullBody [render=" + this.render + ", title="
				+ this.title + ", date=" + this.date + ", pcategory="
				+ this.pcategory + ", author=" + this.author + ", content="
				+ this.content + ", url=" + this.url + ", paged="
				+ this.paged + ", clicknums=" + this.clicknums
				+ ", commentnums=" + this.commentnums + ", contentImages="
				+ this.contentImages + ", type=" + this.type + ", source_icon="
				+ this.sourceIcon + "]";
	}

}
