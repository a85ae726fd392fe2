package com.quanorio.icaifu.phone.common.spashad;

import org.json.JSONObject;

/**
 * One splash ad image of the ad reply: its url and size in pixels, and where it is saved.
 */
public final class SplashADItem {
	String imageUrl;
	int width;
	int height;
	String imagePath;

	/**
	 * Reads {"img": url, "width": w, "height": h}.
	 */
	static SplashADItem parse(JSONObject obj) {
		SplashADItem item = new SplashADItem();
		// A missing img reads as an empty string, which setItems drops. A missing width or height
		// reads as 0.
		item.imageUrl = obj.optString("img");
		item.width = obj.optInt("width");
		item.height = obj.optInt("height");
		return item;
	}

	/**
	 * The saved image file.
	 */
	public final String getImagePath() {
		return imagePath;
	}
}
