/*
 * Request for the content endpoint that sends usr, an encoded source, width and height.
 * parseResponse takes the reply's source and turns each element of its "list" array into a
 * ContentData. Each entry gets its text fields, first-image size, a DateUtils relative display
 * time from pubDate, a video flag, ContentImage entries and a rect box.
 */
package com.quanorio.icaifu.phone.common.request;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.quanorio.icaifu.phone.common.model.ContentData;
import com.quanorio.icaifu.phone.common.model.ContentImage;
import com.quanorio.icaifu.phone.common.model.ContentRect;
import com.quanorio.icaifu.phone.common.util.DateUtils;

public final class ContentBody extends CommonBody {
	public String userId;
	public String source;
	public String raw;
	public int width;
	public int height;
	public ArrayList list = new ArrayList();

	@Override
	protected final void initUrlDirectory() {
		this.requestUrlDirectory = "content";
	}

	@Override
	public final void parseResponse(JSONObject objResponse) {
		if (objResponse != null) {
			// Overwrites source with the reply's value; a missing key sets it to "", which a later
			// buildRequestUrl sends as an empty source.
			this.source = objResponse.optString("source");
			JSONArray listArray = objResponse.optJSONArray("list");
			// The list is replaced only when the array has entries; otherwise the earlier list
			// stays.
			if (listArray != null && listArray.length() > 0) {
				this.list.clear();
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject listObj = listArray.optJSONObject(i);
					ContentData item = new ContentData();
					// A non-object element still adds a default ContentData below, so the list
					// length always matches the array length.
					if (listObj != null) {
						item.type = listObj.optString("type");
						item.subtype = listObj.optString("subtype");
						item.id = listObj.optString("id");
						item.title = listObj.optString("title");
						item.date = listObj.optString("date");
						item.source = listObj.optString("source");
						item.content = listObj.optString("content");
						item.sourceIcon = listObj.optString("source_icon");
						item.firstImage = listObj.optString("first_image");
						item.firstWidth = listObj.optInt("first_image_width");
						item.firstHeight = listObj.optInt("first_image_height");
						item.pubDate = listObj.optString("pubDate");
						// Derived only from the pubDate string through
						// DateUtils.formatRelativeTime.
						item.displayTime = DateUtils.formatRelativeTime(item.pubDate);
						// Any non-empty isVideo value counts, so "0" also sets video to true; a
						// missing key gives "" and false.
						item.video = !TextUtils.isEmpty(listObj.optString("isVideo"));
						JSONArray arrayImage = listObj.optJSONArray("image");
						if (arrayImage != null && arrayImage.length() > 0) {
							item.images.clear();
							for (int k = 0; k < arrayImage.length(); ++k) {
								JSONObject imageData = arrayImage.optJSONObject(k);
								ContentImage image = new ContentImage();
								image.fromJson(imageData);
								item.images.add(image);
							}
						}

						JSONObject rectObj = listObj.optJSONObject("rect");
						// The item's own rect object is changed in place. x, y, w and h map to
						// left, top, width and height as floats; a missing key gives NaN from
						// optDouble.
						ContentRect rect = item.rect;
						if (rectObj != null) {
							rect.left = ((float) rectObj.optDouble("x"));
							rect.top = ((float) rectObj.optDouble("y"));
							rect.width = ((float) rectObj.optDouble("w"));
							rect.height = ((float) rectObj.optDouble("h"));
						}
					}

					this.list.add(item);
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

		// Example: userId "u1", source "news", width 720 and height 1280 append
		// "usr=u1&source=news&width=720&height=1280".
		return this.requestUrl + "usr=" + this.userId + "&source=" + source
				+ "&width=" + this.width + "&height=" + this.height;
	}

	public final String toString() {
		return "ContentBody [usr=" + this.userId + ", source=" + this.source + ", raw="
				+ this.raw + ", width=" + this.width + ", height="
				+ this.height + ", list=" + this.list + "]";
	}

}
