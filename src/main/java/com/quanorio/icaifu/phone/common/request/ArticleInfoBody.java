/*
 * Request for article/info that sends usr, article and an encoded source, with no render
 * parameter. parseResponse reads the reply's "info" object into a vote status, a list of "from"
 * entries and at most five "about" entries, each as ArticleInfoData. It then fills the
 * preallocated block from the top-level "onekey_block" object.
 */
package com.quanorio.icaifu.phone.common.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.quanorio.icaifu.phone.common.model.ArticleInfoData;

public final class ArticleInfoBody extends BaseRequest {
	public int voteStatus;
	public ArrayList fromList = new ArrayList();
	public ArrayList aboutList = new ArrayList();
	/**
	 * One instance is reused for every parse and filled in place by fromJson.
	 */
	public ArticleInfoData block = new ArticleInfoData();

	@Override
	protected final void initUrlDirectory() {
		this.requestUrlDirectory = "article/info";
	}

	@Override
	public final void parseResponse(JSONObject objResponse) {
		if (objResponse != null) {
			JSONObject info = objResponse.optJSONObject("info");
			// Both lists are cleared on every parse, so a reply without "from" or "about" leaves
			// them empty rather than keeping older entries.
			this.fromList.clear();
			this.aboutList.clear();
			// Reads the vote status; optInt gives 0 when "status" is absent.
			this.voteStatus = info.optInt("status");
			JSONArray arrayFrom = info.optJSONArray("from");
			if (arrayFrom != null && arrayFrom.length() > 0) {
				for (int i = 0; i < arrayFrom.length(); i++) {
					JSONObject infoFrom = arrayFrom.optJSONObject(i);
					ArticleInfoData articlefrom = new ArticleInfoData();
					articlefrom.fromJson(infoFrom);
					this.fromList.add(articlefrom);
				}
			}

			JSONArray arrayAbout = info.optJSONArray("about");
			if (arrayAbout != null && arrayAbout.length() > 0) {
				int aboutLen = arrayAbout.length();
				// Caps the list at five entries: a reply with 8 about entries keeps only the first
				// 5.
				if (aboutLen > 5) {
					aboutLen = 5;
				}

				for (int i = 0; i < aboutLen; i++) {
					JSONObject infoAbout = arrayAbout.optJSONObject(i);
					ArticleInfoData articleabout = new ArticleInfoData();
					articleabout.fromJson(infoAbout);
					this.aboutList.add(articleabout);
				}
			}

			JSONObject blockObj = objResponse.optJSONObject("onekey_block");
			// Receives null when the reply has no "onekey_block" object.
			this.block.fromJson(blockObj);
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

		// Example: with userId "u1", articleId "42" and source "s", this appends
		// "usr=u1&article=42&source=s".
		return this.requestUrl + "usr=" + this.userId + "&article="
				+ this.articleId + "&source=" + source;
	}

	public final String toString() {
		return "ArticleInfoBody [p_status=" + this.voteStatus + ", from=" + this.fromList + ", about="
				+ this.aboutList + ", block=" + this.block + "]";
	}

}
